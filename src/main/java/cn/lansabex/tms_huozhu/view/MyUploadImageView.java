/*
 * Provides a tappable photo slot for an upload form: it shows a placeholder image, and once a URL
 * is displayed it can show a delete icon. The url field is the shared state that decides what a
 * tap does: with a URL the picture opens full-size in BigPicActivity, and without one (and while
 * enabled) a MyChoosePhotoDialog is shown whose choices go to the registered onClickCallBack. The
 * delete icon clears the URL, restores the placeholder and calls delCallBack. The placeholder,
 * delete icon and its initial visibility come from XML attributes read in init.
 */
package cn.lansabex.tms_huozhu.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lansabex.core.utils.AntiShake;
import cn.lansabex.core.utils.GlideHelper;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.base.BigPicActivity;

import com.makeramen.roundedimageview.RoundedImageView;

public class MyUploadImageView extends FrameLayout {
    private RoundedImageView img;
    private ImageView del;
    /**
     * An empty string means no image is set; this value, not the picture on screen, drives tap
     * behaviour and getUrl.
     */
    private String url= "";
    private Context context;
    private int imgRes;
    private boolean isEnable = true;

    public String getUrl() {
        return url;
    }

    public MyUploadImageView(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public MyUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);

    }

    public MyUploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs);
    }

    /**
     * Restores the current placeholder imgRes, which may have been replaced by disPlayImageResId.
     */
    public void disPlayNullImage(){
            del.setVisibility(View.GONE);
            url="";
            GlideHelper.displayImage(getContext(), imgRes, img);
    }

    /**
     * Only blocks opening the photo chooser; an image that is already set can still be viewed.
     */
    public void enable(boolean isEnable){
        this.isEnable = isEnable;
    }


    /**
     * Makes this resource the new placeholder, so later resets return to it; the url is left
     * unchanged.
     */
    public void disPlayImageResId(int id){
        imgRes=id;
        del.setVisibility(View.GONE);
        GlideHelper.displayImage(getContext(), id, img);
    }

    /**
     * A null or empty URL falls back to the placeholder and leaves url as the empty string;
     * otherwise the delete icon is shown.
     */
    public void disPlayImage(String url){
        this.url = url;
        if (TextUtils.isEmpty(url)){
            disPlayNullImage();
        }else{
            del.setVisibility(View.VISIBLE);
            GlideHelper.displayImage(getContext(), url, img);
        }

    }
    /**
     * Shows a resource without touching url or imgRes, so a later reset still returns to the
     * earlier placeholder.
     */
    public void disPlayImage2(int url){
        del.setVisibility(View.GONE);
        GlideHelper.displayImage(getContext(), url, img);
    }
    /**
     * Same as disPlayImage but keeps the delete icon hidden, so the image can be viewed but not
     * removed from this view.
     */
    public void disPlayImageNoDelete(String url){
        this.url = url;
        if (TextUtils.isEmpty(url)){
            disPlayNullImage();
        }else{
            del.setVisibility(View.GONE);
            GlideHelper.displayImage(getContext(), url, img);
        }

    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.item_upload_pic, this);
        // Styleable index 0 is the placeholder, 1 the delete icon and 2 whether the delete icon
        // starts visible; with null attrs from the one-argument constructor the defaults apply.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyUploadImageView);
        int delRes = typedArray.getResourceId(1, R.mipmap.ic_delete_gray);
        imgRes = typedArray.getResourceId(0, R.mipmap.ic_launcher);
        boolean showDel = typedArray.getBoolean(2, false);
        // Recycled right after reading, as TypedArray requires; all values were copied into locals
        // first.
        typedArray.recycle();
        del = (ImageView) findViewById(R.id.del);
        del.setVisibility(showDel ? VISIBLE : GONE);
        img = (RoundedImageView) findViewById(R.id.img);
        del.setImageResource(delRes);
        img.setImageResource(imgRes);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored whenever AntiShake.check returns true for this fixed key.
                if (AntiShake.check("llll")) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    getContext().startActivity(new Intent(getContext(), BigPicActivity.class).putExtra("pic", url));
                } else {
                    if (!isEnable) {
                        return;
                    }
                    // The dialog gets the callback that is set at tap time, so setClickCallBack
                    // must be called before the user taps.
                    MyChoosePhotoDialog dialog = new MyChoosePhotoDialog(context);
                    dialog.show();
                    dialog.setClickCallBack(clickCallBack);
                }
            }
        });
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Does the same reset as disPlayNullImage, then tells the owner through delCallBack
               // when one is registered.
               del.setVisibility(GONE);
               url = "";
                GlideHelper.displayImage(getContext(), imgRes, img);
                if (clickCallBack!=null) {
                    clickCallBack.delCallBack();
                }
            }
        });
    }

    onClickCallBack clickCallBack;

    public void setClickCallBack(onClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Camera and album calls come from the chooser dialog; delCallBack comes from the delete icon.
     */
    public interface onClickCallBack{
        void chooseFromCamera();
        void chooseFromAlbum();
        void delCallBack();

    }
}
