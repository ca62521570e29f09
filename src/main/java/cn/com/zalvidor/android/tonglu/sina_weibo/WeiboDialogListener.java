/*
 * Callbacks for a dialog's outcome: completion with a Bundle, a dialog error, cancellation, or a
 * WeiboException.
 */
package cn.com.zalvidor.android.tonglu.sina_weibo;

import android.os.Bundle;

public interface WeiboDialogListener {
    public void onComplete(Bundle values);

    public void onError(DialogError e);

    public void onCancel();
    
    public void onWeiboException(WeiboException e);

}
