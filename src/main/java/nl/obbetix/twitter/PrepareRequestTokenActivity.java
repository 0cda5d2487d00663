/*
 * Runs the OAuth authorization step that lets posting go ahead. On creation it builds a provider
 * from twitter4j's configured endpoint addresses and a consumer from the TwitterShare singleton's
 * key and secret, then starts a request-token task. When a callback intent with the
 * x-oauthflow-twitter scheme arrives, the same consumer and provider go, with the default
 * preferences, to an access-token task, and the activity closes.
 */
package nl.obbetix.twitter;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationContext;

public class PrepareRequestTokenActivity extends Activity {

    final String tag = getClass().getName();

    private OAuthProvider provider;
    private OAuthConsumer consumer;
    String pendingTweet;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        pendingTweet = getIntent().getStringExtra("tweet_msg");
        // the service's addresses are twitter4j's settings (twitter4j.properties)
        final Configuration conf = ConfigurationContext.getInstance();

        try {
            provider = new CommonsHttpOAuthProvider(conf.getOAuthRequestTokenURL(),
                    conf.getOAuthAccessTokenURL(),
                    conf.getOAuthAuthorizationURL());

            // TwitterShare.init and setup must have run first, or getInstance yields null and the
            // resulting exception is logged in the catch below, leaving consumer unset.
            consumer = new CommonsHttpOAuthConsumer(TwitterShare.getInstance().getConsumerKey(),
                    TwitterShare.getInstance().getConsumerSecret());

        } catch (Exception e) {
            Log.e(tag, "Error creating consumer / provider", e);
        }

        Log.i(tag, "Starting task to retrieve request token.");
        new RequestTokenTask(this, consumer, provider).execute();

    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final Uri uri = intent.getData();
        if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
            Log.i(tag, "Callback received : " + uri);
            Log.i(tag, "Retrieving Access Token");
            new AccessTokenTask(this, consumer, provider, prefs).execute(uri);
            finish();
        }
    }


}
