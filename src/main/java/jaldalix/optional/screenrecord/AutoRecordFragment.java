/*
 * Inflates its layout by resource name through DynamicR and wires the videos button to
 * RecordMainFragment.showVideos with this fragment.
 */
package jaldalix.optional.screenrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

/**
 * Shown once when the game has flagged new auto-recordings: the way to the videos.
 */
public class AutoRecordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ids are resolved by name at run time, so the layout and button names must match the
        // packaged resources.
        View view = inflater.inflate(DynamicR.getResId("union_auto_record_fragment", "layout"), container, false);
        view.findViewById(DynamicR.getResId("btn_videos", "id")).setOnClickListener(v -> RecordMainFragment.showVideos(this));
        return view;
    }
}
