/*
 * Dialog with no title that cannot be cancelled, used to collect a name and surname. The presenter
 * is created in onCreate and connected in onViewCreated to this view and the host activity's
 * interactor. The Next click in the view binding checks the fields and sends the name change.
 * refresh, the RefreshView callback, leads to onNameChanged, which re-enables the button, closes
 * the dialog and adds ChooseLineFragment. The host must be a BaseActivity, because every call to
 * the host casts getActivity() to it.
 */
package ru.melrano.directline.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.disposables.Disposable;

import app.presenter.StreamsPresenter;
import app.view.RefreshView;

import ru.melrano.directline.R;
import ru.melrano.directline.core.activities.BaseActivity;

/**
 * Диалог ввода фамилии и имени при первом запуске приложения
 *
 */
public class FullnameDialogFragment extends DialogFragment implements RefreshView {

    public StreamsPresenter presenter;

    @BindView(R.id.btn_next)
    public Button btnNext;

    @BindView(R.id.txt_name)
    public TextInputEditText txtName;
    @BindView(R.id.txt_surname)
    public TextInputEditText txtSurname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_fullname, container, false);

        // Binding happens here, so the fields exist before onViewCreated and before any click.
        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Since the dialog cannot be cancelled, back and outside taps do nothing; only the dismiss
        // in onNameChanged closes it.
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StreamsPresenter presenter = this.presenter;
        Disposable disposable = presenter.disposable;
        // Disposing stops a pending name change from calling back after the view is gone.
        if (disposable != null && !disposable.isDisposed()) {
            presenter.disposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StreamsPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StreamsPresenter presenter = this.presenter;
        presenter.view = this;
        presenter.interactor = getHostActivity().interactor;
    }

    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showProgress();
    }

    public void setButtonEnabled(boolean enabled) {
        // btnNext is null after unbind, so a late call does nothing instead of throwing.
        if(btnNext != null){
            btnNext.setEnabled(enabled);
        }
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public BaseActivity getHostActivity() {
        return ((BaseActivity) getActivity());
    }

    @Override
    public void showToastMessage(String message) {
        ((BaseActivity) getActivity()).showToast(message);
    }

    @Override
    public void refresh() {
        onNameChanged();
    }

    /**
     * The name is saved: the dialog closes and the line choice opens.
     */
    public void onNameChanged() {
        // The Next click disabled the button before sending the request; enabling it here restores
        // it.
        setButtonEnabled(true);
        dismiss();
        getHostActivity().addFragment(new ChooseLineFragment(), BaseActivity.TransitionType.SLIDE_ANIMATION, false);
        getHostActivity().hideKeyboard();
    }
}
