/*
 * Offers three ways forward for a quiz: taking a photo with CamelCam, signing in with Facebook to
 * use the profile picture, or leaving. A successful login triggers a Graph request for the user's
 * profile. The returned id and names, plus a 500x500 picture URI, are saved as Base64-encoded
 * JSON, the URI is also stored in preferences, and CamelResult opens with that URI. A main-thread
 * Handler shows a loading dialog on message 0 and dismisses it on any other message, which lets
 * the login callbacks drive the dialog. onActivityResult must forward to the CallbackManager for
 * the login callbacks to run.
 */
package beauty.ui.animal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.yz.common.codec.Base64Utils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.parcelable.QuizResult;

import west.analytics.UserBehaviorTracker;
import west.model.FacebookProfile;
import west.resource.PrefUtils;

public class CamelInit extends Elephant {
    
    @BindView(R.id.h9)
    LoginButton loginButton;

    private CallbackManager callbackManager;
    ProgressDialog loadingDialog;
    private long quizId;
    private String title;
    private String subtitle;
    private QuizResult quizResult;

    public static Intent createIntent(Context context, long quizId, String title, String subtitle, QuizResult quizResult) {
        Intent intent = new Intent(context, CamelInit.class);
        intent.putExtra("quiz_id", quizId);
        intent.putExtra("title", title);
        intent.putExtra("quiz_subtitle", subtitle);
        intent.putExtra("quiz_res", quizResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is inflated, because the layout holds a
        // LoginButton.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.aq);
        ButterKnife.bind(this);

        readIntent(getIntent(), savedInstanceState);

        setupFacebookLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent, null);
    }

    /**
     * Stores the quiz extras unchanged so they can be passed on to the next screen. No checks are
     * made here.
     */
    private void readIntent(Intent intent, Bundle savedInstance) {
        if (intent != null) {
            quizId = intent.getLongExtra("quiz_id", 0L);
            title = intent.getStringExtra("title");
            subtitle = intent.getStringExtra("quiz_subtitle");
            quizResult = intent.getParcelableExtra("quiz_res");
        }
    }

    /**
     * Forwards the quiz extras to the camera screen and closes this one, so going back from the
     * camera skips this screen.
     */
    @OnClick
    public void onSelfBtnClick() {
        UserBehaviorTracker.trackDisabledAlt(this, "takePhotoBtn", "");
        startActivity(CamelCam.createIntent(this, quizId, title, subtitle, quizResult));
        finish();
    }

    @OnClick
    public void onFacebookBtnClick() {
        // Only records the tap. Login results arrive through the callback set up in
        // setupFacebookLogin.
        UserBehaviorTracker.trackDisabledAlt(this, "fbLoginBtn", "");
    }
    
    @OnClick
    public void onSkipBtnClick() {
        UserBehaviorTracker.trackDisabledAlt(this, "skipLoginBtn", "");
        finish();
    }

    private void setupFacebookLogin() {
        // Requests the public profile permission only.
        loginButton.setReadPermissions(Arrays.asList("public_profile"));

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Shows the loading dialog. Each outcome of the Graph callback below sends message
                // 1 to close it.
                messageHandler.sendEmptyMessage(0);
                if (loginResult.getAccessToken() != null) {
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    try {
                                        UserBehaviorTracker.trackDisabledAlt(CamelInit.this, "fbLoginSuc", "");
                                        // getString throws JSONException for a missing field, and
                                        // that exception is caught below and only closes the
                                        // dialog.
                                        final String id = object.getString("id");
                                        if (!TextUtils.isEmpty(id)) {
                                            String firstName = object.getString("first_name");
                                            String lastName = object.getString("last_name");
                                            // The picture URI is built from the id at 500x500 and
                                            // stored both in preferences and in the saved profile.
                                            String imagePath = ImageRequest.getProfilePictureUri(id, 500, 500).toString();
                                            FacebookProfile facebookProfile = new FacebookProfile();
                                            facebookProfile.setFbId(id);
                                            facebookProfile.setFirstName(firstName);
                                            facebookProfile.setLastName(lastName);
                                            facebookProfile.setProfilePic(imagePath);
                                            PrefUtils.putString(CamelInit.this, "user_image_url", imagePath);
                                            saveSignInInfo(CamelInit.this, new Gson().toJson(facebookProfile));

                                            messageHandler.sendEmptyMessage(1);
                                            // Unlike the camera flow, this passes the profile
                                            // picture URI as the image and false as the last
                                            // argument.
                                            startActivity(CamelResult.newIntent(CamelInit.this, quizId, imagePath, title, quizResult, false));
                                            finish();
                                        } else {
                                            messageHandler.sendEmptyMessage(1);
                                        }
                                    } catch (NullPointerException e) {
                                        messageHandler.sendEmptyMessage(1);
                                    } catch (JSONException e) {
                                        messageHandler.sendEmptyMessage(1);
                                    } catch (NumberFormatException e) {
                                        messageHandler.sendEmptyMessage(1);
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Limits the response to these fields, of which only id, first_name and
                    // last_name are read.
                    parameters.putString("fields", "id,first_name,last_name,email,gender,cover");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(CamelInit.this, R.string.kj, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(CamelInit.this, R.string.ii, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the main thread along with the activity, so the Graph callback can post here to
     * change the dialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The dialog is indeterminate and not cancellable, so only a later message closes
                // it.
                loadingDialog = ProgressDialog.show(CamelInit.this, null, getString(R.string.z), true, false);
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the login result never reaches the callback registered in
        // setupFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token object with an empty token string counts as logged out.
        return accessToken != null && !accessToken.getToken().isEmpty();
    }

    public static void saveSignInInfo(Context context, String json) {

        if (!TextUtils.isEmpty(json)) {
            // Empty JSON is not stored, so any earlier value stays in place. getBytes uses the
            // platform default charset.
            PrefUtils.putString(context, "SIGN_IN_INFO", Base64Utils.encode(json.getBytes()));
        }
    }
}
