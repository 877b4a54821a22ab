/*
 * Lists the names of the .mp4 files in the recorder directory of the current video engine, sorted
 * by last-modified time with the newest first. They appear in a plain text list, which shows the
 * tv_empty view when nothing is found.
 */
package jaldalix.optional.screenrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recorded videos, newest first.
 */
public class RecordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(DynamicR.getResId("union_record_fragment", "layout"), container, false);
        ListView list = view.findViewById(DynamicR.getResId("lv_videos", "id"));
        list.setEmptyView(view.findViewById(DynamicR.getResId("tv_empty", "id")));
        File dir = RecordManagerHolder.screenRecordSDKService().recordDir(inflater.getContext());
        // listFiles returns null when the directory is missing or unreadable, and that case leaves
        // names empty so the empty view shows.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        List<String> names = new ArrayList<>();
        if (files != null) {
            // Comparing b before a gives descending order: a file modified at 200 ms sorts before
            // one modified at 100 ms.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                names.add(file.getName());
            }
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        return view;
    }
}
