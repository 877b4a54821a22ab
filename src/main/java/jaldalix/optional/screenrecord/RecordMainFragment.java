/*
 * Shows the record settings page. Two switches keep their states in CachedDataUtils under the
 * free-record-icon key and the high-quality key. A button swaps this page for RecordFragment
 * inside the activity's fl_fragment container.
 */
package jaldalix.optional.screenrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.optional.screenrecord.impl.view.SwitchButton;

/**
 * The record settings: the FREE record button switch, high quality, and the way to the videos.
 */
public class RecordMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DynamicR.getResId("union_record_main_fragment", "layout"), container, false);
        bindSwitch(view.findViewById(DynamicR.getResId("sb_record_icon", "id")), ScreenRecordConstants.RECORD_ICON_STATUS_KEY);
        bindSwitch(view.findViewById(DynamicR.getResId("sb_high_quality", "id")), ScreenRecordConstants.RECORD_HIGH_QUALITY_STATUS_KEY);
        view.findViewById(DynamicR.getResId("btn_videos", "id")).setOnClickListener(v -> showVideos(this));
        return view;
    }

    /**
     * The switch starts from the stored value, or false when none was stored, and each toggle
     * writes straight back. RecordManager.startRecord reads the high-quality choice from this same
     * key.
     */
    static void bindSwitch(SwitchButton button, String key) {
        button.setChecked(CachedDataUtils.getBoolean(key, false));
        button.setOnCheckedChangeListener(checked -> CachedDataUtils.putBoolean(key, checked));
    }

    /** Pushes the videos page over this one; back returns here. */
    static void showVideos(Fragment from) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        // The caller's simple class name goes into the new fragment's arguments under enter_from.
        args.putString("enter_from", from.getClass().getSimpleName());
        fragment.setArguments(args);
        // replace swaps out whatever fragment fills the fl_fragment container of the host
        // activity, so that container must exist there.
        from.getFragmentManager().beginTransaction()
                .replace(DynamicR.getResId("fl_fragment", "id"), fragment)
                .addToBackStack(null)
                .commit();
    }
}
