/*
 * Shows file-list entries as rows with a name and a type icon, and on a grid layout lets the
 * load-more row span two columns. Folders get a folder icon, categories 1 to 3 get video, music or
 * picture icons, and every other category keeps the default launcher icon.
 */
package com.baidu.netdisk.car.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.FileListItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileListItem, BaseViewHolder> {

    /**
     * An isdir value of 1 marks a folder; CATEGORY_VIDEO sharing the value 1 is harmless because
     * the two are compared against different fields.
     */
    private static final int ISDIR = 1;
    private static final int CATEGORY_VIDEO = 1;
    private static final int CATEGORY_MUSIC = 2;
    private static final int CATEGORY_IMAGE = 3;
    /**
     * Categories 4 to 7 have no case in convert, so they fall to the default branch and keep the
     * launcher icon.
     */
    private static final int CATEGORY_FILE = 4;
    private static final  int CATEGORY_APP =5;
    private static final  int CATEGORY_ELSE =6;
    private static final  int CATEGORY_SEED=7;

    public FileAdapter(int layoutResId, @Nullable List<FileListItem> data) {
        super(layoutResId, data);
    }

    /**
     * On a grid, the load-more row (LOADING_VIEW) takes two spans and every other row takes one.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 1;
                    // With more than two grid columns the load-more row fills only two of them;
                    // all other rows, including normal items, take a single span.
                    if (getItemViewType(position) == LOADING_VIEW) {
                        spanSize = 2;
                    }
                    return spanSize;
                }
            });
        }
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, FileListItem item) {
        helper.setText(R.id.tv_file_name, item.getServer_filename());
        ImageView ivThumb = helper.getView(R.id.iv_thumb);
        // The default icon is set before any branch so a recycled holder never keeps the previous
        // row's icon, e.g. a folder icon left on a plain file.
        ivThumb.setImageResource(R.mipmap.ic_launcher_round);
        // The folder check runs before the category switch, so a folder shows the folder icon
        // whatever its category value.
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
}
