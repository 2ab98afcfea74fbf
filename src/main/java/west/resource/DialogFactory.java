package west.resource;

import android.content.Context;
import android.view.View;

import west.view.ConfirmDialog;

public class DialogFactory {
	/**
	 * 创建带View的对话框
	 * @param context 上下文
	 * @param view View
	 * @param confirmID 确认按钮ID
	 * @param confirmListener 确认按钮点击事件监听
	 * @param cancelID 取消按钮ID
	* @param cancelListener 取消按钮点击事件监听
	 * @return ConfirmDialog
	 */
	public static ConfirmDialog createViewDialog(Context context,View view,
			int confirmID,View.OnClickListener confirmListener,
			int cancelID,View.OnClickListener cancelListener)
	{
		return new ConfirmDialog(context)
		.setConfirmButton(confirmID, confirmListener)
		.setCancelButton(cancelID, cancelListener)
		.setView(view)
		.build();
	}

	/**
	 * 创建带View的对话框
	 * @param context 上下文
	 * @param view View
	 * @param confirmID 确认按钮ID
	 * @param confirmListener 确认按钮点击事件监听
	 * @param cancelID 取消按钮ID
	 * @param cancelListener 取消按钮点击事件监听
	 * @param width 对话框宽度
	 * @return ConfirmDialog
	 */
	public static ConfirmDialog createViewDialogWithWidth(Context context,View view,
														int confirmID,View.OnClickListener confirmListener,
														int cancelID,View.OnClickListener cancelListener,int width)
	{
		return new ConfirmDialog(context)
				.setConfirmButton(confirmID, confirmListener)
				.setCancelButton(cancelID, cancelListener)
				.setView(view)
				.buildWithWidth(width);
	}
	
	/**
	 * 创建文字对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param text 显示文字
	 * @param confirmID 确认按钮ID
	 * @param confirmListener 确认按钮点击事件监听
	 * @param cancelID 取消按钮ID
	* @param cancelListener 取消按钮点击事件监听
	 * @return ConfirmDialog
	 */
	public static ConfirmDialog createTextDialog(Context context,String title,String text,
			int confirmID,View.OnClickListener confirmListener,
			int cancelID,View.OnClickListener cancelListener)
	{
		return new ConfirmDialog(context)
		.setTitle(title)
		.setMessage(text)
		.setConfirmButton(confirmID, confirmListener)
		.setCancelButton(cancelID, cancelListener)
		.build();
	}
}
