/*
 * Hosts two seek bars whose starting positions come from the fragment arguments; their user
 * changes leave the fragment only as bus events and analytics records, and the fragment keeps no
 * value of its own. Views are bound when the layout is inflated, and the bars are configured
 * later, once the activity exists, so setup always follows binding.
 */
package beauty.ui.fruit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;

import de.greenrobot.event.EventBus;

import west.analytics.UserBehaviorTracker;
import west.model2.BorderChangedEvent;

/**
 * Border and corner-radius controls. Each user drag posts a BorderChangedEvent on the default
 * EventBus. The first argument tells the bars apart: 1 for border, 2 for corner radius.
 */
public class AppleBorder extends Fragment {
    /**
     * Both bars are filled in by ButterKnife.bind in onCreateView and are null before it runs.
     */
    @BindView(R.id.ln)
    SeekBar mBorderSeekBar;

    @BindView(R.id.lo)
    SeekBar mCornerRadiusSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ca, container, false);
        // Must run before initSeekBars, which reads both bar fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bars are already bound here.
        initSeekBars();

    }

    private void initSeekBars() {
        // Both stay 0 when no arguments are set, and Bundle.getInt also yields 0 for a missing
        // key.
        int borderWidth = 0;
        int radiusWidth = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            borderWidth = bundle.getInt("border_width");
            radiusWidth = bundle.getInt("radius_width");
        }

        // Progress runs from 0 to 40, and setProgress clamps a larger stored width, so 55 shows as
        // 40.
        mBorderSeekBar.setMax(40);
        mBorderSeekBar.setProgress(borderWidth);
        // The listener is attached after setProgress and fromUser is checked too, so seeding the
        // bar never posts an event.
        mBorderSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (fromUser) {
                            BorderChangedEvent event = new BorderChangedEvent(1, progress);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Logs once per finished drag, while an event is posted for every step
                        // during it.
                        UserBehaviorTracker.trackClickAndRecord(getContext(), "collagepage", "border");
                    }
                }
        );


        // Corner radius runs from 0 to 150, a wider range than the border bar's 40.
        mCornerRadiusSeekBar.setMax(150);
        mCornerRadiusSeekBar.setProgress(radiusWidth);
        mCornerRadiusSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            BorderChangedEvent event = new BorderChangedEvent(2, progress);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Uses the same page label as the border bar, with its own action label.
                        UserBehaviorTracker.trackClickAndRecord(getContext(), "collagepage", "circle");
                    }
                }
        );
    }


}
