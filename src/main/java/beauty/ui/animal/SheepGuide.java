/*
 * Serves as the launch screen: it asks for camera and storage permissions, shows an agreement page
 * on the first run, and then opens the main screen. onCreate requests permissions at once. If the
 * stored first-run flag is still true, it wires up the agreement views; otherwise it launches
 * straight away when permissions are already held. The agree button clears that flag, so later
 * runs skip the page, and then either launches or asks for permissions again. Permission results
 * come back through EasyPermissions into the granted and denied callbacks: a full grant after
 * agreement launches, and any denial closes the screen.
 */
package beauty.ui.animal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.editor.beauty.photo.effect.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import west.analytics.UserBehaviorTracker;
import west.resource.PrefUtils;

public class SheepGuide extends Elephant implements EasyPermissions.PermissionCallbacks {
    /**
     * The three permissions are checked and requested together under request code 1, and the
     * granted callback launches only when all of them are held.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    View agreeButton;

    /**
     * agreed mirrors the agreement checkbox and gates the agree button; newsletterChecked mirrors
     * the second checkbox and is only toggled here.
     */
    private boolean agreed, newsletterChecked;

    /**
     * Set true by requestMyPermissions or the granted callback and false on denial; it is read
     * before launching so the main screen is not opened without permissions.
     */
    private boolean permissionsGranted = false;
    /**
     * Set in launchMain just before finish, so onDestroy can tell a hand-off to the main screen
     * from the user leaving this screen.
     */
    private boolean launched;
    int dividerSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        // Runs before the first-run check so that on later runs permissionsGranted is already set
        // when the branch below reads it; if a request dialog is shown instead, the launch happens
        // later in onPermissionsGranted.
        requestMyPermissions();

        launched = false;
        // Defaults to true when the flag was never stored, so a fresh install sees the agreement
        // page; the agree button writes false.
        if (PrefUtils.getBoolean(this, "first_time_install_launcher", true)) {
            setupViews();
        } else {
            if (permissionsGranted) {
                launchMain();
            }
        }

        UserBehaviorTracker.recordBehavior(this, "startpage", "null");
    }

    void setupViews() {
        agreeButton = findViewById(R.id.ff);
        final View privacyContainer = findViewById(R.id.fg);
        dividerSize = getResources().getDimensionPixelSize(R.dimen.fe);

        final ImageView checkBox = findViewById(android.support.v7.appcompat.R.id.checkbox);
        final ImageView newsletterBox = findViewById(R.id.fj);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box unticked, the click only records a refusal and shows a hint, and
                // nothing is saved.
                if (!agreed) {
                    UserBehaviorTracker.trackClickAndRecord(SheepGuide.this, "startpage", "start_no");
                    Toast.makeText(SheepGuide.this, getString(R.string.ek), Toast.LENGTH_SHORT).show();
                } else {
                    UserBehaviorTracker.trackClickAndRecord(SheepGuide.this, "startpage", "start_yes");
                    // Cleared before the permission check so that a grant arriving after a new
                    // request passes the flag test in onPermissionsGranted and launches.
                    PrefUtils.putBoolean(SheepGuide.this, "first_time_install_launcher", false);

                    if (permissionsGranted) {
                        launchMain();
                    } else {
                        requestMyPermissions();
                    }
                }
            }
        });

        // The agreement starts ticked, so the agree button works without touching the checkbox.
        agreed = true;

        checkBox.setImageResource(agreed ? R.drawable.l4 : R.drawable.l3);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreed = !agreed;
                checkBox.setImageResource(agreed ? R.drawable.l4 : R.drawable.l3);

                if (agreed) {
                    // Ticking and unticking switch the privacy container between a drawable
                    // background and a plain color.
                    privacyContainer.setBackgroundResource(R.drawable.cp);
                } else {
                    privacyContainer.setBackgroundColor(getResources().getColor(R.color.d_));
                }
            }
        });

        newsletterChecked = true;
        newsletterBox.setImageResource(!newsletterChecked ? R.drawable.l3 : R.drawable.l4);
        newsletterBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newsletterChecked = !newsletterChecked;
                newsletterBox.setImageResource(newsletterChecked ? R.drawable.l4 : R.drawable.l3);
            }
        });

        setupPrivacyText(findViewById(R.id.ev));
    }

    /**
     * Builds the agreement sentence from two labels and turns each label into a tappable link.
     */
    private void setupPrivacyText(TextView textView) {
        try {
            String privacy = getString(R.string.gy);
            String termsOfService = getString(R.string.g0);

            // Formats both labels into the sentence, then finds where each one lands; for example,
            // a sentence "Read Privacy Policy and Terms" puts the first label at index 5, so its
            // span covers 5 to 19.
            String allText = getString(R.string.el, privacy, termsOfService);
            int privacyIndex = allText.indexOf(privacy);
            int servicesIndex = allText.indexOf(termsOfService);

            SpannableString ss = new SpannableString(allText);

            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Because of the catch, a device with no app able to open the page simply
                    // ignores the tap.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://www.app-site.example/privacy.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                // Overrides the default link look so each label is underlined and drawn in the
                // app's link color.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.ao));
                }
            };

            ClickableSpan servicesSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://www.app-site.example/privacy.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(getResources().getColor(R.color.ao));
                }
            };

            // If a label is missing from the formatted text, indexOf gives -1 and setSpan throws;
            // the outer catch then leaves the view with its layout text and no links.
            ss.setSpan(privacySpan, privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(servicesSpan, servicesIndex, servicesIndex + termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ss);
            // LinkMovementMethod routes taps to the clickable spans, and the transparent highlight
            // stops a tapped span from being shaded.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Recorded behavior is flushed only when the user leaves without reaching the main screen.
        if (!launched) {
            UserBehaviorTracker.flushBehavior(this);
        }

        super.onDestroy();
    }

    private void launchMain() {
        // launched is set before finish, so the onDestroy that finish triggers skips the flush.
        startActivity(Panda.newIntent(this));
        launched = true;
        finish();
    }

    /**
     * EasyPermissions calls this method again once every permission under request code 1 is
     * granted, and that call sets the flag.
     */
    @AfterPermissionGranted(1)
    private void requestMyPermissions() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            permissionsGranted = true;
        } else {
            // Shows the rationale and asks under request code 1; the results arrive through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "The app needs some permissions to help you take photos",
                    1, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted for the
        // granted permissions, onPermissionsDenied for any refused ones, and the annotated method
        // on a full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Set even for a partial grant; the check below still requires every permission before
        // launching.
        permissionsGranted = true;
        // Once the agreement is done, the grant of every permission opens the main screen.
        if (!PrefUtils.getBoolean(this, "first_time_install_launcher", true)
                && EasyPermissions.hasPermissions(this, permissions)) {
            launchMain();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A single refused permission closes the screen; with a partial grant this runs after the
        // granted callback, so the flag ends up false.
        permissionsGranted = false;
        finish();
    }
}
