/*
 * Shows a quick-login dialog that lists up to three saved accounts for this app, newest first, and
 * logs in again with the selected one. init loads and filters the stored accounts, fills the
 * header through updateCurrentAccount and builds one row per account with addAccountView. onClick
 * then toggles the list, logs in, or hands off to ChooseLoginDialog. A successful login stores the
 * user in ConstantsValues.userModel, may ask a guest to bind, saves the account as newest, and
 * runs board, which opens a notice dialog or finishes through noBoardLogin. currentModel,
 * accountList and hasTourists are shared by the row listeners and the login path.
 */
package com.belvitec.innotechgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.apiservice.InnotechMethod;
import com.belvitec.innotechgamesdk.apiservice.UserLoginServiceImpl;
import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKObjectListener;
import com.belvitec.innotechgamesdk.model.AccountModel;
import com.belvitec.innotechgamesdk.model.BindModel;
import com.belvitec.innotechgamesdk.model.BoardModel;
import com.belvitec.innotechgamesdk.model.CommonBaseModel;
import com.belvitec.innotechgamesdk.model.CommonBoardModel;
import com.belvitec.innotechgamesdk.model.HttpResultModel;
import com.belvitec.innotechgamesdk.model.LoginResultModel;
import com.belvitec.innotechgamesdk.model.UserModel;
import com.belvitec.innotechgamesdk.subscribers.ProgressSubscriber;
import com.belvitec.innotechgamesdk.subscribers.ProgressThrowableSubscriber;
import com.belvitec.innotechgamesdk.subscribers.SubscriberNextErrorListener;
import com.belvitec.innotechgamesdk.subscribers.SubscriberNextThrowableListener;
import com.belvitec.innotechgamesdk.util.DateUtil;
import com.belvitec.innotechgamesdk.util.DensityUtils;
import com.belvitec.innotechgamesdk.util.DialogUtils;
import com.belvitec.innotechgamesdk.util.L;
import com.belvitec.innotechgamesdk.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickLoginDialog implements View.OnClickListener{
    private Context context;
    private Dialog dialog;
    private View parentView;
    private LinearLayout usernameLayout;
    private ImageView usernameView;
    private TextView usernameTextView;
    private ImageView arrowView;
    private Button loginButton;
    private TextView otherLoginView;
    private LinearLayout accountsLayout;
    /**
     * The account the login button uses. It is set only through updateCurrentAccount, so it stays
     * null when no saved account passes the filter.
     */
    private AccountModel currentModel;
    private IInnotechSDKLoginListener loginListener;
    /**
     * The accounts shown as rows, at most three. It is a subList view of the filtered list, so
     * removals here also change that list, and it stays null when no account is shown.
     */
    private List<AccountModel> accountList;
    /**
     * True when a shown account has visitor 1. It is passed on to ChooseLoginDialog.
     */
    private boolean hasTourists;
    /**
     * Whether the account list is open. The header click toggles it and choosing a row resets it.
     */
    private boolean isExpand;

    /**
     * Builds all views and the Dialog right away; nothing appears until show is called.
     */
    public QuickLoginDialog(Context context, IInnotechSDKLoginListener listener) {
        this.context = context;
        loginListener = listener;
        init();
    }

    private void init() {
        // Inflated with no parent; the Dialog receives it through setContentView below.
        parentView = LayoutInflater.from(context).inflate(R.layout.uh_dialog_quick_login, null);
        usernameLayout = parentView.findViewById(R.id.ll_username);
        usernameView = parentView.findViewById(R.id.iv_username);
        usernameTextView = parentView.findViewById(R.id.tv_username);
        arrowView = parentView.findViewById(R.id.iv_arrow);
        loginButton = parentView.findViewById(R.id.btn_login);
        otherLoginView = parentView.findViewById(R.id.tv_other_login);
        accountsLayout = parentView.findViewById(R.id.ll_accounts);
        usernameLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        otherLoginView.setOnClickListener(this);
        // listAll with createtime desc puts the newest account first, so after filtering, index 0
        // becomes the default selection.
        List<AccountModel> modelList = filterAccountList(AccountModel.listAll(AccountModel.class, "createtime desc"));
        if (modelList != null && modelList.size() > 0) {
            updateCurrentAccount(modelList.get(0));
            // Caps the rows at three. For example, five matching accounts give number 3, and only
            // the three newest are listed and can be deleted.
            int number = modelList.size() > 3 ? 3 : modelList.size();
            accountList = modelList.subList(0, number);
            for (int i = 0; i < number; i++) {
                // The last row gets no divider below it.
                boolean isLast = i == number - 1;
                addAccountView(modelList.get(i), i, isLast);
            }
            // Only the shown accounts, at most three, are checked for visitors.
            hasTourists(accountList);
        }
        dialog = new Dialog(context, R.style.uh_dialog);

        //设置对话框布局
        dialog.setContentView(parentView);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor an outside touch closes the dialog. It is left through login, other
        // login, or deleting every shown account.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
    }

    /**
     * 根据包名筛选账号列表
     */
    private List<AccountModel> filterAccountList(List<AccountModel> modelList) {
        // Keeps an account in two cases: it has no app name and usertype 1, or its app name equals
        // this package name. An account saved under another package, or one with no app name and
        // usertype 2, is dropped. Returns an empty list rather than null when nothing matches.
        List<AccountModel> list = new ArrayList<>();
        for (AccountModel accountModel: modelList) {
            if (TextUtils.isEmpty(accountModel.getAppName()) && 1 == accountModel.getUsertype()) {
                list.add(accountModel);
            } else if (!TextUtils.isEmpty(accountModel.getAppName()) && accountModel.getAppName().equals(context.getPackageName())) {
                list.add(accountModel);
            }
        }
        return list;
    }

    /**
     * Returns the Dialog so callers can keep a handle on it, as this class does with
     * ConstantsValues.loginDialog for the dialogs it opens.
     */
    public Dialog show(){
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // A header click flips between the open list with an up arrow and the closed list with a
        // down arrow.
        if (v.getId() == R.id.ll_username) {
            if (!isExpand) {
                isExpand = true;
                arrowView.setImageResource(R.mipmap.uh_icon_up);
                accountsLayout.setVisibility(View.VISIBLE);
            } else {
                isExpand = false;
                arrowView.setImageResource(R.mipmap.uh_icon_down);
                accountsLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btn_login) {
            // Nothing is sent when no account was loaded; the click is only logged.
            if (currentModel != null) {
                Map<String, String> params = new HashMap<>();
                // The shared common parameters go as one JSON string.
                params.put("common", new Gson().toJson(CommonBaseModel.getInstance()));
                // Usertypes 2, 3 and 4 log in with the stored loginresult and no password. Every
                // other type sends username and password and is reported as usertype 1, so a
                // stored usertype 0 goes out as "1". visitor is "0" in every branch.
                if (currentModel.getUsertype() == 2) {
                    params.put("usertype", currentModel.getUsertype() + "");
                    params.put("loginresult", currentModel.getLoginresult());
                    params.put("visitor", "0");
                } else if (currentModel.getUsertype() == 3) {
                    params.put("usertype", currentModel.getUsertype() + "");
                    params.put("loginresult", currentModel.getLoginresult());
                    params.put("visitor", "0");
                } else if (currentModel.getUsertype() == 4) {
                    params.put("usertype", currentModel.getUsertype() + "");
                    params.put("loginresult", currentModel.getLoginresult());
                    params.put("visitor", "0");
                } else {
                    params.put("username", currentModel.getUsername());
                    params.put("userpass", currentModel.getUserpass());
                    params.put("usertype", "1");
                    params.put("loginresult", "");
                    params.put("visitor", "0");
                }
                // onNext handles a server reply of any code; onError handles a request that
                // failed.
                UserLoginServiceImpl.getInstance().login(new ProgressThrowableSubscriber<HttpResultModel<UserModel>>(new SubscriberNextThrowableListener<HttpResultModel<UserModel>>(){
                    @Override
                    public void onNext(HttpResultModel<UserModel> model) {
                        if (model.code == 200) {
                            // Stored globally first because board and noBoardLogin read uid, token
                            // and username from ConstantsValues.userModel.
                            ConstantsValues.userModel = model.data;
                            // showed_bind holds the date the bind prompt was last shown, or empty
                            // if it never was.
                            String data = (String) SPUtils.get(context, "showed_bind", "");
                            // Only a guest account of usertype 1 has its bindings checked before
                            // entering the game, once a day.
                            if (currentModel.getUsertype() == 1 && currentModel.getVisitor() == 1 && !DateUtil.getCurrentDateString().equals(data)) {
                                InnotechMethod.queryBind(context, new IInnotechSDKObjectListener<BindModel>(){
                                    @Override
                                    public void onResult(int code, String message, BindModel bindModel) {
                                        // The prompt appears only when the query succeeded and
                                        // none of the three bindings exist. A failed query or any
                                        // existing binding goes straight to saving and board, and
                                        // the date is not recorded.
                                        if (code == 200 && bindModel!= null && !bindModel.isFacebook() && !bindModel.isGoogle() && !bindModel.isNaver()) {
                                            // Recording today's date before showing the prompt
                                            // keeps it to once per day, whichever button is
                                            // picked.
                                            SPUtils.put(context, "showed_bind", DateUtil.getCurrentDateString());
                                            DialogUtils.showDialog(context, context.getString(R.string.uh_Hint), context.getString(R.string.uh_msg_guest),
                                                    context.getString(R.string.uh_bind), context.getString(R.string.uh_enter_game), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Binding hands the flow to BindDialog with the same
                                                            // account and closes this dialog, without saving the
                                                            // account or calling board.
                                                            ConstantsValues.loginDialog = new BindDialog(context, loginListener)
                                                                    .setCurrentModel(currentModel)
                                                                    .show();
                                                            // QuickLoginDialog.this is needed because the
                                                            // callback's own dialog parameter shadows the field.
                                                            QuickLoginDialog.this.dialog.dismiss();
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Saving with this package's name and the current
                                                            // time makes the account pass filterAccountList next
                                                            // time and sort first.
                                                            currentModel.setAppName(context.getPackageName());
                                                            currentModel.setCreatetime(System.currentTimeMillis());
                                                            currentModel.save();
                                                            board(context, QuickLoginDialog.this.dialog, loginListener);
                                                        }
                                                    }, false, false);
                                        } else {
                                            currentModel.setAppName(context.getPackageName());
                                            currentModel.setCreatetime(System.currentTimeMillis());
                                            currentModel.save();
                                            // Here dialog is the outer field, since this callback
                                            // has no parameter of that name.
                                            board(context, dialog, loginListener);
                                        }
                                    }
                                });
                            } else {
                                currentModel.setAppName(context.getPackageName());
                                currentModel.setCreatetime(System.currentTimeMillis());
                                currentModel.save();
                                board(context, dialog, loginListener);
                            }
                        } else {
                            // A non-200 code goes to dealError with the listener, and the account
                            // is not saved.
                            InnotechMethod.dealError(context, model.code, loginListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        InnotechMethod.dealError(context, e, loginListener, context.getString(R.string.uh_error_quick_login));
                    }
                }, context), params);
            } else {
                L.e("没有选中账号！");
            }
        } else if (v.getId() == R.id.tv_other_login) {
            // Back is shown because saved accounts exist, and the guest flag is passed on. This
            // dialog is dismissed only after the new one is shown.
            ConstantsValues.loginDialog = new ChooseLoginDialog(context, loginListener)
                    .setShowBack(true)
                    .setHasTourists(hasTourists)
                    .show();
            dialog.dismiss();
        }
    }

    /**
     * Adds one row for model to accountsLayout: an icon, the name and a delete button, plus a
     * divider unless isLast. Clicking the row selects it; the delete button asks for confirmation
     * first.
     */
    public void addAccountView(final AccountModel model, final int position, final boolean isLast) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 19), 0);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Choosing a row makes it current and collapses the list, as a second header click would.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCurrentAccount(model);
                isExpand = false;
                arrowView.setImageResource(R.mipmap.uh_icon_down);
                accountsLayout.setVisibility(View.GONE);
            }
        });
        ImageView imageView = new ImageView(context);
        // Uses the same icon choice as updateCurrentAccount: usertypes 2, 3 and 4 each have their
        // own small icon, and anything else gets the default user icon.
        if (model.getUsertype() == 2) {
            imageView.setImageResource(R.mipmap.uh_icon_google_small);
        } else if (model.getUsertype() == 3) {
            imageView.setImageResource(R.mipmap.uh_icon_facebook_small);
        } else if (model.getUsertype() == 4) {
            imageView.setImageResource(R.mipmap.uh_icon_naver_small);
        } else {
            imageView.setImageResource(R.mipmap.uh_icon_user_orange);
        }
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView usernameTv = new TextView(context);
        usernameTv.setTextSize(14);
        usernameTv.setTextColor(context.getResources().getColor(R.color.uh_edit_text));
        usernameTv.setPadding(DensityUtils.dp2px(context, 16), 0, 0, 0);
        usernameTv.setSingleLine();
        usernameTv.setGravity(Gravity.CENTER_VERTICAL);
        // Visitor accounts show with a Guest- prefix, matching the header.
        if (model.getVisitor() == 1) {
            usernameTv.setText("Guest-" + model.getDisplayname());
        } else {
            usernameTv.setText(model.getDisplayname());
        }
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the name take the width left between the two icons.
        usernameParams.weight = 1;
        layout.addView(usernameTv, usernameParams);
        ImageView deleteIV = new ImageView(context);
        deleteIV.setImageResource(R.mipmap.uh_icon_delete);
        layout.addView(deleteIV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Row height is fixed at 38dp, converted to pixels.
        accountsLayout.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 38)));

        final View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.uh_gray));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 5), 0);
        // lineView is created for every row so the delete handler can refer to it, but only
        // non-last rows attach it.
        if (!isLast) {
            accountsLayout.addView(lineView, lineParams);
        }
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(context, context.getString(R.string.uh_Hint), context.getString(R.string.uh_msg_delete), context.getString(R.string.uh_confirm),
                        context.getString(R.string.uh_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the stored record first, then the row and its divider
                                // from the layout, then the entry in accountList.
                                model.delete();
                                accountsLayout.removeView(layout);
                                if (!isLast) {
                                    accountsLayout.removeView(lineView);
                                }
                                accountList.remove(model);
                                // If accounts remain, the selection moves to the first remaining
                                // one only when the deleted account had the current username.
                                if (accountList.size() > 0) {
                                    if (currentModel.getUsername().equals(model.getUsername())) {
                                        updateCurrentAccount(accountList.get(0));
                                    }
                                    // Deleting a visitor account sets hasTourists to false.
                                    if (model.getVisitor() == 1) {
                                        hasTourists = false;
                                    }
                                } else {
                                    // With no account left, the user is sent to ChooseLoginDialog
                                    // with no back option and no guest state.
                                    ConstantsValues.loginDialog = new ChooseLoginDialog(context, loginListener)
                                            .setShowBack(false)
                                            .setHasTourists(false)
                                            .show();
                                    QuickLoginDialog.this.dialog.dismiss();
                                }
                            }
                        }, false, false);
            }
        });
    }

    /**
     * Sets the account the login button will use and redraws the header icon and name with the
     * same rules as the rows.
     */
    public void updateCurrentAccount(AccountModel model) {
        currentModel = model;
        if (model.getUsertype() == 2) {
            usernameView.setImageResource(R.mipmap.uh_icon_google_small);
        } else if (model.getUsertype() == 3) {
            usernameView.setImageResource(R.mipmap.uh_icon_facebook_small);
        } else if (model.getUsertype() == 4) {
            usernameView.setImageResource(R.mipmap.uh_icon_naver_small);
        } else {
            usernameView.setImageResource(R.mipmap.uh_icon_user_orange);
        }
        if (model.getVisitor() == 1) {
            usernameTextView.setText("Guest-" + model.getDisplayname());
        } else {
            usernameTextView.setText(model.getDisplayname());
        }
    }

    /**
     * Sets the flag to true at the first visitor account and stops. It never sets the flag back to
     * false, so an earlier true stays.
     */
    public void hasTourists(List<AccountModel> list) {
        for (AccountModel model : list) {
            if (model.getVisitor() == 1) {
                hasTourists = true;
                break;
            }
        }
    }

    /**
     * Fetches the announcement board for the logged-in user. It passes the common board JSON plus
     * uid, token and username from ConstantsValues.userModel, which must already be set. It is
     * static and takes the dialog to close as a parameter instead of reading a field.
     */
    static void board(final Context context, final Dialog dialog, final IInnotechSDKLoginListener loginListener) {
        UserLoginServiceImpl.getInstance().board(new ProgressSubscriber<>(new SubscriberNextErrorListener<HttpResultModel<BoardModel>>(){
            @Override
            public void onNext(HttpResultModel<BoardModel> result) {
                if (result.code == 200) {
                    BoardModel model = result.data;
                    // With no board or board data, a non-200 code or a request error, login
                    // completes through noBoardLogin instead.
                    if (model != null && model.isHas_board() && model.getBoard_data() != null) {
                        // Board types 1, 2, 3 and 99 each open their own notice dialog. Any other
                        // type logs in as with no board.
                        switch (model.getBoard_data().getBoard_type()) {
                            case 1:
                                // Each notice dialog becomes the current
                                // ConstantsValues.loginDialog and receives the listener along with
                                // the board data.
                                ConstantsValues.loginDialog = new InterceptNoticeDialog(context, loginListener).setInfoModel(model.getBoard_data()).show();
                                break;
                            case 2:
                                ConstantsValues.loginDialog = new ForcedUpdateNoticeDialog(context, loginListener).setInfoModel(model.getBoard_data()).show();
                                break;
                            case 3:
                                ConstantsValues.loginDialog = new DownLoadUpdateNoticeDialog(context, loginListener).setInfoModel(model.getBoard_data()).show();
                                break;
                            case 99:
                                ConstantsValues.loginDialog = new PreStartUpNoticeDialog(context, loginListener).setInfoModel(model.getBoard_data()).show();
                                break;
                            default:
                                // noBoardLogin already dismisses the dialog, and the dismiss below
                                // runs again on the same dialog.
                                noBoardLogin(context, dialog, loginListener);
                        }
                        // Closes the quick-login dialog once a notice dialog has been opened.
                        dialog.dismiss();
                    } else {
                        noBoardLogin(context, dialog, loginListener);
                    }
                } else {
                    noBoardLogin(context, dialog, loginListener);
                }
            }

            @Override
            public void onError() {
                // A failed board request still completes the login.
                noBoardLogin(context, dialog, loginListener);
            }
        }, context), new Gson().toJson(CommonBoardModel.getInstance()), ConstantsValues.userModel.getUid() + "", ConstantsValues.userModel.getToken(), ConstantsValues.userModel.getUsername());
    }

    /**
     * Completes the login by reporting code 200 with the stored user wrapped in a
     * LoginResultModel. Without a listener nothing is reported, but the dialog is still closed.
     */
    static void noBoardLogin(Context context, Dialog dialog, IInnotechSDKLoginListener loginListener) {
        if (loginListener != null) {

            LoginResultModel loginResultModel = new LoginResultModel(ConstantsValues.userModel);
            //登录成功
            loginListener.onLogin(200, context.getString(R.string.uh_success_login), loginResultModel);
        }
        dialog.dismiss();
    }
}
