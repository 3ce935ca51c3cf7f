/*
 * Shows one image item as a page. onCreate restores the item from the arguments when the
 * constructor did not set it, and onCreateView inflates the layout and keeps it in view.
 * setUserVisibleHint later looks up the image and error views inside that stored layout. The
 * picture comes from a short-lived daemon thread that only posts work back to the UI thread, where
 * Glide loads the item's thumbnail URL into the image view, or the error layout replaces the image
 * view when isError is true.
 */
package com.baidu.netdisk.car.ui.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

public class ImageItemFragment extends Fragment {
    Bitmap bitmap;
    private ImageListItem imageListItem;
    /**
     * Chooses, in setUserVisibleHint, between the Glide load and the error layout; it starts
     * false.
     */
    private boolean isError=false;
    /**
     * Layout inflated in onCreateView and returned by getView; the posted runnable searches it for
     * its views, so that lookup needs onCreateView to have run first.
     */
    private View view;

    public ImageItemFragment() {

    }


    /**
     * This is the only constructor that sets imageListItem; it also keeps it in the arguments, so
     * that a fragment that the system rebuilds gets it back in onCreate. onCreate and onCreateView
     * read its filename, so a fragment built any other way fails there.
     */
    public ImageItemFragment(ImageListItem imageListItem) {
        this.imageListItem = imageListItem;
        Bundle args = new Bundle();
        args.putSerializable("imageListItem", imageListItem);
        setArguments(args);
    }

    /**
     * Both parameters are ignored; the fragment gets empty arguments and no item.
     */
    public static ImageItemFragment newInstance(String param1, String param2) {
        ImageItemFragment fragment = new ImageItemFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageListItem == null) {
            imageListItem = (ImageListItem) getArguments().getSerializable("imageListItem");
        }
        Log.d("正在创建Frament对象（未生成VIEW）", imageListItem.getFilename());
    }

    @Override

    public View  onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to container here; the
        // fragment manager adds the returned view itself.
        view = View.inflate(getActivity(), R.layout.fragment_image_item, null);
        Log.d("正在生成VIEW", imageListItem.getFilename());
        return view;

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The load runs only when the page is reported as not visible to the user.
        if (!isVisibleToUser) {

            Log.d("正在下载图片！", imageListItem.getFilename());
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Glide requests and visibility changes must run on the main thread, so the
                    // background thread only hands this runnable over.
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ImageView imageView = view.findViewById(R.id.iv_imageplay);
                            LinearLayout ll = view.findViewById(R.id.ll_image_error);
                            if (!isError) {
                                // skipMemoryCache(true) makes Glide bypass its in-memory cache for
                                // this request, so each load goes to the disk cache or the
                                // network.
                                Glide.with(getContext()).load(imageListItem.getThumbs().getUrl3()).skipMemoryCache(true).into(imageView);
                            } else {
                                imageView.setVisibility(View.GONE);
                                ll.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
            // As a daemon, the thread does not keep the process's JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the field set in onCreateView instead of the Fragment's own view reference.
     */
    @Override
    public View getView() {
        return view;
    }
}
