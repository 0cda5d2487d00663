/*
 * Gives the push-left and push-right animation resources names for moving in the next and previous
 * directions.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class AnimIds {
	public static final int nextIn = R.anim.push_left_in;
	public static final int nextOut = R.anim.push_left_out;
	public static final int previousIn = R.anim.push_right_in;
	public static final int previousOut = R.anim.push_right_out;
}
