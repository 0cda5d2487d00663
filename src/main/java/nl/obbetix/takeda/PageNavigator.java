/*
 * Page stepping that swipe and tap detectors call; MenuController implements it.
 */
package nl.obbetix.takeda;

public interface PageNavigator {
	void showNext();
	
	void showPrevious();
}
