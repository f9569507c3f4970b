/*
 * Wraps a Dialog that shows a rotating image while the app waits for work to finish, and touches
 * outside the dialog do not close it. The view, the animation and the Dialog are all built once in
 * the constructor. show restarts the rotation each time, and dismiss stops it before closing.
 */
package plus.H5F6DE202.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import plus.H5F6DE202.R;

public class LoadingDialog {

    /**
     * 加载等待框
     */
    private Dialog dialog;
    private final ImageView mLoadingImage;

    public LoadingDialog(Context context) {
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        mLoadingImage = contentView.findViewById(R.id.iv_loading);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_loading);
        // This only attaches the animation; show loads a fresh one every time, so the rotation
        // starts again after an earlier dismiss has cleared it.
        mLoadingImage.setAnimation(rotateAnimation);
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(context, R.style.LoadingDialogTheme);
        dialog.setContentView(contentView);
        //设置能否点击背景区域
        dialog.setCanceledOnTouchOutside(false);
        // 设置能否点击返回键(false:禁用返回键。Back键用于关闭Dialog时，将dialog设置cancelable为true即可。)
        dialog.setCancelable(true);
    }

    public void show(Context context) {
        if (dialog == null) return;
        //每次显示时重新设置动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_loading);
        mLoadingImage.setAnimation(rotateAnimation);
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false rather than throwing when no dialog exists.
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog == null) return;
        // Clearing the animation first stops the rotation, so it does not keep running on the
        // hidden image.
        mLoadingImage.clearAnimation();
        dialog.dismiss();
    }
}
