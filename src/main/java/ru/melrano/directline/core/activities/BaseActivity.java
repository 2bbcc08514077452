package ru.melrano.directline.core.activities;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import app.db.DatabaseManager;
import app.error.ErrorHandler;
import app.ui.navigation.NavigationRefreshListener;
import app.prefs.AppPreferences;
import app.interactor.QuestionsInteractor;

import ru.melrano.directline.DirectLineApplication;
import ru.melrano.directline.R;

/**
 * Базовая активити приложения
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Возможные анимации при смене фрагментов
	 */
	public enum TransitionType {
		SLIDE_ANIMATION
	}

	@BindView(R.id.toolbar)
	public Toolbar mToolbar;

	@BindView(R.id.progress)
	public FrameLayout mProgress;

	@BindView(R.id.progress_spinner)
	public SmoothProgressBar progressSpinner;

	public FragmentManager fragmentManager;

	public Runnable showProgressRunnable;

	public Handler progressHandler;
	public Handler fragmentHandler;

	public Fragment currentFragment;

	public Toast toast;

	public NetworkReceiver networkReceiver = new NetworkReceiver();

	public QuestionsInteractor interactor;

	@Override
	public void onBackPressed() {
		hideProgress();
		hideKeyboard();
		// With one entry or none left, back goes to the superclass instead of popping, so the
		// activity closes rather than showing an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this window out of screenshots and screen recordings.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		// This must run before the toolbar setup below, because the setContentView override also
		// binds mToolbar, mProgress and progressSpinner.
		setContentView(R.layout.core_layout);

		// Тулбар становится action bar активити
		Toolbar toolbar = this.mToolbar;
		// The app's own toolbar cannot replace an action bar that the window decor already
		// supplies, so the theme must not provide one.
		// The toolbar takes the activity title here, and onPostCreate later overwrites it.
		setSupportActionBar(toolbar);

		// Слушатель изменений BackStack
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		NavigationRefreshListener backStackListener = new NavigationRefreshListener(this);
		// The listener list is created lazily. One listener is added on every onCreate.
		supportFragmentManager.addOnBackStackChangedListener(backStackListener);

		interactor = new QuestionsInteractor(
				((DirectLineApplication) getApplication()).api,
				AppPreferences.INSTANCE,
				DatabaseManager.INSTANCE,
				new ErrorHandler(this)
		);

		// When this flag is set, the only action offered is OK, which wipes the preferences and
		// the database and then closes the activity.
		if (((DirectLineApplication) getApplication()).rooted) {
			showAlertDialog(this,
					getString(R.string.device_rooted_error),
					this::clearDataAndFinish);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			hideProgress();
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Очистить настройки и базу данных приложения и закрыть активити
	 *
	 * @param dialog диалог, в котором нажата кнопка
	 * @param which  нажатая кнопка
	 */

	public void clearDataAndFinish(DialogInterface dialog, int which) {
		// apply() writes the preferences asynchronously, so the database reset and finish() do not
		// wait for that write.
		AppPreferences.INSTANCE.preferences.edit().clear().apply();
		DatabaseManager.INSTANCE.resetDatabase();
		finish();
	}

	/**
	 * Показать сообщение об ошибке
	 *
	 * @param activity    активити, в которой произошло событие
	 * @param ctx         текущий контекст приложения
	 * @param description описание ошибки
	 */

	public static void showErrorDialog(final BaseActivity activity, Context ctx, String description) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		alertBuilder.setMessage(description);
		alertBuilder.setCancelable(false);
		DialogInterface.OnClickListener dismissListener = (dialog, which) -> dialog.dismiss();
		alertBuilder.setPositiveButton("Ok", dismissListener);
		alertBuilder.create();
		// Only the display step is posted with runOnUiThread. The builder is prepared on the
		// calling thread.
		activity.runOnUiThread(alertBuilder::show);
	}

	/**
	 * Показать сообщение в диалоговом окне
	 *
	 * @param ctx      текущий контекст приложения
	 * @param message  сообщение, которое отображается
	 * @param callback действие, которое осуществляется при нажатии кнопки "ОК"
	 */
	public final void showAlertDialog(Context ctx, String message,
								 DialogInterface.OnClickListener callback) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		alertBuilder.setMessage(message);
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton("Ok", callback);
		alertBuilder.create();
		runOnUiThread(alertBuilder::show);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// This call is paired with unregisterReceiver in onStop. Keep the two balanced, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		// CONNECTIVITY_ACTION is sticky, so an offline state can raise the dialog as soon as the
		// activity starts.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A single space stops the toolbar from showing the activity title.
		mToolbar.setTitle(" ");
	}

	@Override
	public void setContentView(int layoutResID) {
		// Views can be bound only after the layout is inflated, so ButterKnife must run after this
		// line.
		getDelegate().setContentView(layoutResID);
		ButterKnife.bind(this);
	}

	/**
	 * Показать прогресс выполняемой активити
	 */
	public void showProgress() {
		if (mProgress != null) {
			if (progressHandler == null)
				progressHandler = new Handler();
			// The same runnable is reused, so removeCallbacks in hideProgress can cancel a pending
			// post.
			if (showProgressRunnable == null) {
				showProgressRunnable = new Runnable() {
					@Override
					public void run() {
						progressSpinner.setVisibility(View.VISIBLE);
					}
				};
			}

			mProgress.setVisibility(View.VISIBLE);
			// The overlay appears at once and the spinner only after 300 ms. Work that finishes
			// sooner calls hideProgress first and never shows the spinner.
			progressHandler.postDelayed(showProgressRunnable, 300);
		}
	}

	/**
	 * Спрятать прогресс выполняемой активити
	 */
	public void hideProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
			if (progressHandler == null)
				progressHandler = new Handler();
			progressHandler.removeCallbacks(showProgressRunnable);
			progressSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Показать тост сообщения
	 *
	 * @param msg сообщение для отображения
	 */
	public void showToast(String msg) {
		if (toast == null)
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		// One Toast is reused, so repeated calls replace its text instead of stacking messages.
		toast.setText(msg);
		toast.setDuration(Toast.LENGTH_LONG);
		runOnUiThread(() -> toast.show());
	}

	/**
	 * Показать фрагмент с добавлением в BackStack
	 *
	 * @param fragment       фрагмент, который требуется показать
	 * @param transTypeToUse тип перехода между фрагментами
	 * @param delayed        выполнить ли транзакцию с задержкой после скрытия клавиатуры
	 */
	public <T extends Fragment> void addFragment(final T fragment, TransitionType transTypeToUse,
												 boolean delayed) {
		// The fragment is always added to the back stack under its simple class name. The last
		// argument only selects the delayed commit.
		commitFragment(fragment, true, fragment.getClass().getSimpleName(), false,
				transTypeToUse, delayed);
	}

	/**
	 * Выполнить транзакцию с фрагментом в контейнере core_content_frame
	 *
	 * @param fragment       фрагмент для показа
	 * @param addToBackStack нужно ли добавлять в BackStack ? да - true, нет - false
	 * @param tag            тег фрагмента и имя записи в BackStack
	 * @param transTypeToUse тип перехода между фрагментами
	 */

	public <T extends Fragment> void commitFragment(final T fragment, boolean addToBackStack,
													String tag, boolean replace, TransitionType transTypeToUse,
													boolean delayed){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Any non-null type gets the slide animations; SLIDE_ANIMATION is the only value.
		if (transTypeToUse != null) {
			transaction.setCustomAnimations(R.animator.fragment_slide_left_enter,
					R.animator.fragment_slide_left_exit,
					R.animator.fragment_slide_right_enter,
					R.animator.fragment_slide_right_exit);
		}
		if (replace) {
			transaction.replace(R.id.core_content_frame, fragment, tag);
		} else {
			transaction.add(R.id.core_content_frame, fragment, tag);
		}
		if (addToBackStack) {
			// Back stack entries use the tag as their name, so popping by name finds the entry by
			// its class name.
			transaction.addToBackStack(tag);
		}
		if (delayed) {
			if (fragmentHandler == null)
				fragmentHandler = new Handler();
			// The keyboard is hidden first, and the commit waits 150 ms. currentFragment is
			// updated only on this delayed path.
			hideKeyboard();
			fragmentHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					transaction.commit();
					currentFragment = fragment;
				}
			}, 150);
		} else {
			transaction.commit();
		}
	}


	/**
	 * Показать фрагмент c анимацией с добавлением в BackStack
	 *
	 * @param fragment       фрагмент, который требуется показать
	 * @param transTypeToUse тип перехода между фрагментами
	 * @param delayed        выполнить ли транзакцию с задержкой после скрытия клавиатуры
	 */
	public <T extends Fragment> void replaceFragment(final T fragment, TransitionType transTypeToUse, boolean delayed) {
		// This works like addFragment, except that the container's current fragment is replaced.
		commitFragment(fragment, true, fragment.getClass().getSimpleName(), true,
				transTypeToUse, delayed);
	}

	/**
	 * Показать фрагмент без анимации с добавлением в BackStack
	 *
	 * @param fragment       фрагмент, который требуется показать
	 * @param delayed        выполнить ли транзакцию с задержкой после скрытия клавиатуры
	 */
	public <T extends Fragment> void replaceFragmentWithoutAnimation(final T fragment, boolean delayed) {
		// A null transition type skips all four animation settings.
		commitFragment(fragment, true, fragment.getClass().getSimpleName(), true,
				null, delayed);
	}

	/**
	 * Проверка, установлена ли на устройстве защита
	 * Если защита не работает, то пользователь получает соответствующее сообщение
	 */
	public final void checkDeviceSecure() {
		// isKeyguardSecure is true when a PIN, pattern, password or locked SIM protects the
		// device. Otherwise the user is only warned and may dismiss the dialog.
		boolean authenticationChallengeAvailable = ((KeyguardManager)
				getSystemService(Context.KEYGUARD_SERVICE))
				.isKeyguardSecure();
		if (!authenticationChallengeAvailable)
			showAlertDialog(this, getString(R.string.device_is_not_secure), (dialog, which) -> dialog.dismiss());
	}

	/**
	 * Возвращает текущий фрагмент
	 *
	 * @return текущий фрагмент
	 */
	public Fragment getCurrentFragment() {
		// This reads the container through getSupportFragmentManager() rather than the currentFragment field, so it
		// reflects commits made without a delay.
		return getSupportFragmentManager().findFragmentById(R.id.core_content_frame);
	}

	/**
	 * Спрятать клавиатуру
	 */
	public void hideKeyboard() {
		// With no focused view there is no window token and no keyboard to hide.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network counts as offline. Every such broadcast opens a new dialog.
			boolean isConnected = activeNetInfo != null && activeNetInfo.isConnected();
			if (!isConnected) {
				showErrorDialog(BaseActivity.this, context, context.getString(R.string.error_check_network_connection));
			}
		}
	}

}
