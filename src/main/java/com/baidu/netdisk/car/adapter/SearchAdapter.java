/*
 * Lists search results with a type icon and a file name whose match with the search key is
 * coloured white. Matching ignores case by lowercasing both strings with Locale.ROOT. It first
 * looks for the whole key, and only if that fails does it colour the first occurrence of each key
 * character. setKey supplies the key; while it is null the plain name is shown.
 */
package com.baidu.netdisk.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Locale;

public class SearchAdapter extends BaseQuickAdapter<SearchFileItem, BaseViewHolder> {

    private static final int ISDIR = 1;
    private static final int CATEGORY_VIDEO = 1;
    private static final int CATEGORY_MUSIC = 2;
    private static final int CATEGORY_IMAGE = 3;
    private static final int CATEGORY_FILE = 4;
    private static final int CATEGORY_APP = 5;
    private static final int CATEGORY_ELSE = 6;
    private static final int CATEGORY_SEED = 7;
    private String key;
    private String lowerCaseName;
    private Context mContext;

    public SearchAdapter(int layoutResId, @Nullable List<SearchFileItem> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, SearchFileItem item) {
        String serverFilename = item.getServer_filename();
        // The styled text is rebuilt from the raw name on every bind, so spans from an earlier row
        // never carry over.
        spannable = new SpannableStringBuilder(serverFilename);
        // Lowercases the stored key in place, with Locale.ROOT like the file name.
        if (key != null) {
            key = key.toLowerCase(Locale.ROOT);
            Log.d("key  ", key);

        }
        lowerCaseName = serverFilename.toLowerCase(Locale.ROOT);
        Log.d("toLowCase  ", lowerCaseName);
        //设置颜色

        if (key != null) {
            // For example, key "ab" and name "Cab.mp4" give the lowercase name "cab.mp4", a match
            // at 1, and white on characters 1 to 3; an empty key matches at 0 with a zero-length
            // span.
            if (lowerCaseName.indexOf(key) != -1) {
                int index = lowerCaseName.indexOf(key);
                spannable.setSpan(new ForegroundColorSpan(Color.WHITE), index, index + (key.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // For example, key "xa" and name "Cab": 'x' is not found, and 'a' is found at 1,
                // so only that character turns white. A repeated key character colours the same
                // first occurrence again.
                for (int i = 0; i < key.length(); i++) {
                    int index = lowerCaseName.indexOf(key.charAt(i) + "");
                    Log.d("选取的char为",  key.charAt(i) + "");
                    Log.d("小写结果为",  lowerCaseName);
                    Log.d("找到的位置为",  index + "");
                    if (index != -1) {
                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            helper.setText(R.id.tv_file_name, spannable);
        } else {
            helper.setText(R.id.tv_file_name, serverFilename);
        }

        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        // The default icon is reset first so recycled rows never keep an old icon; folders are
        // checked before the category, and categories 4 to 7 keep the default.
        ivThumb.setImageResource(R.mipmap.ic_launcher_round);
        if (item.getIsdir() == ISDIR) {
            ivThumb.setImageResource(R.drawable.icon_folder);
        } else {
            switch (item.getCategory()) {
                case CATEGORY_VIDEO:
                    ivThumb.setImageResource(R.drawable.icon_video);
                    break;
                case CATEGORY_IMAGE:
                    ivThumb.setImageResource(R.drawable.icon_picture);
                    break;
                case CATEGORY_MUSIC:
                    ivThumb.setImageResource(R.drawable.icon_music);
                    break;
                default: {
                    break;
                }
            }
        }

    }

    SpannableStringBuilder spannable;


    /**
     * Stores the key without refreshing the list, so rows show the new highlighting only after
     * they are rebound.
     */
    public void setKey(String keyStr) {
        key = keyStr;
    }
}
