/*
 * ButterKnife binding for CommonWebActivity: it looks up the view with id wv_gis_content, assigns
 * it to the activity's field, and sets that field back to null when unbinding.
 */
package plus.H5F6DE202.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.H5F6DE202.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    // Searches from the window's decor view, so the whole content layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
    this.target = target;

    target.wv_gis_content = Utils.findRequiredViewAsType(source, R.id.wv_gis_content, "field 'wv_gis_content'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebActivity target = this.target;
    // Unbinding is allowed only once. The target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_gis_content = null;
  }
}
