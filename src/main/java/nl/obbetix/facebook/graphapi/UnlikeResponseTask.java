/*
 * Interprets an unlike response on the handler's thread. Either the literal body true or an error
 * with code 803 removes the object from the liked map, saves the map and relabels the view as
 * unliked.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.res.StringIds;

final class UnlikeResponseTask implements Runnable
{
    final UnlikeCallback owner;
    private final String response;

    UnlikeResponseTask(final UnlikeCallback owner, final String response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run()
    {
    	// This is an exact string comparison; any other body, including JSON, goes to the error
    	// branch.
    	if(response.equals("true")){
        FacebookHelper.likedObjects.remove(owner.graphApi.unlikedObjectId);
        FacebookHelper.saveLikedObjects(FacebookHelper.likedObjects);
        ((TextView)owner.graphApi.likeView).setText(owner.graphApi.context.getResources().getString(StringIds.unliked_state_label));
    	}else{
    		try{
    			final String error = new JSONObject(response).getString("error");
    			final String errorNumber = new JSONObject(error).getString("code");
    			// Other codes and unparsable bodies leave both the map and the label unchanged.
    			if (Integer.parseInt(errorNumber) == 803) {
                    String id = error.substring(error.lastIndexOf(':') + 1);
					id.trim();
    				FacebookHelper.likedObjects.remove(owner.graphApi.unlikedObjectId);
    		        FacebookHelper.saveLikedObjects(FacebookHelper.likedObjects);
    		        ((TextView)owner.graphApi.likeView).setText(owner.graphApi.context.getResources().getString(StringIds.unliked_state_label));
    			} 	
    		}catch(final JSONException e){
    			
    		}
    	}
       // Logged for every response, whether or not it succeeded.
       Log.v("responseUnlike", response);
    }
}
