package com.seltezo.permission.api;

/**
 * Dialog texts and flags for the denied-permission flow. The settings-dialog getters fall back to
 * the plain dialog's title, content and confirm text when unset. None of the texts has a default.
 */
public class CustomParams {
	private boolean isExit = true; //是否退出,默认true
	private boolean isRepeatRequest = false;//是否重复请求,默认false
	private boolean isShowBefore = false;//是否申请前显示弹窗,默认false
	private String dialogContent; //提示框内容
	private String dialogTitle; //提示框标题
	private String confirmBtnText; //确认按钮文字
	private String cancleBtnText; //取消按钮文字
	private String dialogSettingContent; //设置提示框内容
	private String dialogSettingTitle; //设置提示框标题
	private String dialogSettingToBtnText; //去设置按钮文字
	private String dialogSettingExitBtnText; //设置界退出按钮文字


	/**
	 * 获取取消按钮文字
	 *
	 * @return
	 */
	public String getCancleBtnText() {
		return cancleBtnText;
	}

	/**
	 * 获取确定按钮文字
	 *
	 * @return
	 */
	public String getConfirmBtnText() {
		return confirmBtnText;
	}

	/**
	 * 获取提示框的内容
	 *
	 * @return
	 */
	public String getDialogContent() {
		return dialogContent;
	}

	/**
	 * 获取设置提示框的内容
	 *
	 * @return
	 */
	public String getDialogSettingContent() {
		// Only null triggers the fallback, so a settings dialog with no content of its own repeats
		// the plain dialog's message.
		return dialogSettingContent == null ? dialogContent : dialogSettingContent;
	}

	/**
	 * 获取设置界面退出按钮文字
	 *
	 * @return
	 */
	public String getDialogSettingExitBtnText() {
		// Falls back to confirmBtnText, the single button of the plain denial dialog, so both
		// dialogs share that label unless this is set.
		return dialogSettingExitBtnText == null ? confirmBtnText : dialogSettingExitBtnText;
	}

	/**
	 * 获取设置提示框标题
	 *
	 * @return
	 */
	public String getDialogSettingTitle() {
		return dialogSettingTitle == null ? dialogTitle : dialogSettingTitle;
	}

	/**
	 * 获取设置界面去设置按钮标题
	 *
	 * @return
	 */
	public String getDialogSettingToBtnText() {
		// Unlike the other settings getters, this has no fallback and returns null until set.
		return dialogSettingToBtnText;
	}

	/**
	 * 获取提示框标题
	 *
	 * @return
	 */
	public String getDialogTitle() {
		return dialogTitle;
	}

	/**
	 * 设置取消按钮文字
	 *
	 * @param cancleBtnText
	 */
	public void setCancleBtnText(String cancleBtnText) {
		this.cancleBtnText = cancleBtnText;
	}

	/**
	 * 设置确定按钮文字
	 *
	 * @param confirmBtnText
	 */
	public void setConfirmBtnText(String confirmBtnText) {
		this.confirmBtnText = confirmBtnText;
	}

	/**
	 * 设置提示框内容
	 *
	 * @param dialogContent
	 */
	public void setDialogContent(String dialogContent) {
		this.dialogContent = dialogContent;
	}

	/**
	 * 设置设置提示框内容
	 *
	 * @param dialogSettingContent
	 */
	public void setDialogSettingContent(String dialogSettingContent) {
		this.dialogSettingContent = dialogSettingContent;
	}


	/**
	 * 修改退出按钮文字
	 *
	 * @param dialogSettingExitBtnText
	 */
	public void setDialogSettingExitBtnText(String dialogSettingExitBtnText) {
		this.dialogSettingExitBtnText = dialogSettingExitBtnText;
	}

	/**
	 * 修改设置提示框标题
	 *
	 * @param dialogSettingTitle
	 */
	public void setDialogSettingTitle(String dialogSettingTitle) {
		this.dialogSettingTitle = dialogSettingTitle;
	}

	/**
	 * 修改去设置按钮文字
	 *
	 * @param dialogSettingToBtnText
	 */
	public void setDialogSettingToBtnText(String dialogSettingToBtnText) {
		this.dialogSettingToBtnText = dialogSettingToBtnText;
	}

	/**
	 * 修改提示框标题
	 *
	 * @param dialogTitle
	 */
	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	/**
	 * 拒绝后是否退出应用
	 * @return
	 */
	public boolean isExit(){
		return isExit;
	}
	/**
	 * 拒绝后是否退出应用
	 * @param isExit
	 */
	public void setExit(boolean isExit){
		this.isExit = isExit;
	}

	/**
	 * 拒绝后是否重复请求
	 * @return
	 */
	public boolean isRepeatRequest(){
		return isRepeatRequest;
	}

	/**
	 * 拒绝后是否重复请求
	 * @param isRepeatRequest
	 */
	public void setRepeatRequest(boolean isRepeatRequest){
		this.isRepeatRequest = isRepeatRequest;
	}

	/**
	 * 权限申请前是否显示弹窗
	 * @return
	 */
	public  boolean isShowBefore(){
		return isShowBefore;
	}

	/**
	 * 权限申请前是否显示弹窗
	 * @param isShowBefor
	 */
	public void setShowBefore(boolean isShowBefor){
		this.isShowBefore = isShowBefor;
	}
}
