/*
 * Shows a title-less confirmation dialog built from a parcelable DialogContentModel. newInstance
 * stores the model in the arguments and onCreate reads it back. onAttach picks a click listener
 * from the host activity or, failing that, from the target fragment. onViewCreated fills in the
 * title, the HTML message, an optional input box and up to two buttons, and each button reports
 * the dialog ID and a payload to that listener before dismissing the dialog.
 */
package com.elmenix.xpress.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.dialog.DialogContentModel;

public class DialogConfirmFragment extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach, so button clicks only reach a listener while the
     * fragment is attached.
     */
    private DialogButtonClick dialogButtonClick;

    public interface DialogButtonClick {
        /**
         * dialogObject is either the model's own object or, for button one in input mode, the text
         * the user typed.
         */
        void onButtonOneClick(@Nullable int dialogId, Object dialogObject);

        void onButtonTwoClick(@Nullable int dialogId, Object dialogObject);
    }

    public static final String ARGS_DIALOG_CONTENT = "dialogContent";

    /**
     * Stays null unless the fragment was built through newInstance; onViewCreated dereferences it
     * without a check.
     */
    DialogContentModel dialogContent;

    public DialogConfirmFragment() {
        // Required empty public constructor
    }

    /**
     * The model travels in the arguments bundle so that it survives the fragment being recreated.
     */
    public static DialogConfirmFragment newInstance(DialogContentModel dialogContentModel) {
        DialogConfirmFragment fragment = new DialogConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_DIALOG_CONTENT, dialogContentModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host activity that does not implement DialogButtonClick throws ClassCastException
            // here, which sends control to the fallback below.
            dialogButtonClick = (DialogButtonClick) activity;
        } catch (Exception e) {
            // The fallback only works if setTargetFragment was called before the dialog was
            // attached.
            dialogButtonClick = (DialogButtonClick) getTargetFragment();

            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment no longer points at the detached host.
        dialogButtonClick = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dialogContent = getArguments().getParcelable(ARGS_DIALOG_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window's content is set, so it is done here, before
        // onCreateView's layout is installed; the result is a dialog without a title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model also decides whether a back press or an outside tap can close the dialog.
        setCancelable(dialogContent.isDialogCancelable());
        final TextView dialogTitle = (TextView) view.findViewById(R.id.textDialogTitle);
        TextView dialogMessage = (TextView) view.findViewById(R.id.textDialogMessage);
        final EditText editDialogInput = (EditText) view.findViewById(R.id.editDialogInput);

        // In input mode the edit box is shown with the model's hint; otherwise it is removed from
        // the layout entirely.
        if (dialogContent.isDialogEditWithMessage()) {
            editDialogInput.setHint(dialogContent.getDialogEditHint());
            editDialogInput.setVisibility(View.VISIBLE);
        } else {
            editDialogInput.setVisibility(View.GONE);
        }

        dialogTitle.setText(dialogContent.getDialogTitle());
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        dialogMessage.setText(Html.fromHtml(dialogContent.getDialogMessage()));

        Button dialogButtonOk = (Button) view.findViewById(R.id.dialogOk);
        dialogButtonOk.setText(dialogContent.getDialogButtonOneText());
        // Each button is shown only if the model enables it, so a dialog can have zero, one or two
        // buttons.
        dialogButtonOk.setVisibility(dialogContent.isDialogHasButtonOne() ? View.VISIBLE : View.GONE);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In input mode, button one returns the typed text instead of the model's object,
                // so the receiver must expect either type.
                if (dialogContent.isDialogEditWithMessage()) {
                    dialogButtonClick.onButtonOneClick(dialogContent.getDialogID(), editDialogInput.getText().toString());
                } else {
                    dialogButtonClick.onButtonOneClick(dialogContent.getDialogID(), dialogContent.getDialogObject());
                }
                // Dismisses only after the callback, so the listener runs while the dialog is
                // still attached.
                dismiss();
            }
        });
        Button dialogButtonCancel = (Button) view.findViewById(R.id.dialogCancel);
        dialogButtonCancel.setText(dialogContent.getDialogButtonTwoText());
        dialogButtonCancel.setVisibility(dialogContent.isDialogHasButtonTwo() ? View.VISIBLE : View.GONE);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogButtonClick.onButtonTwoClick(dialogContent.getDialogID(), dialogContent.getDialogObject());
                dismiss();
            }
        });
    }
}
