package callbacks

import android.content.Context
import io.alsavel.Activity.MainActivity
import io.alsavel.viewModels.MainActivityViewModel

/**
 * The main screen as the user-detail load answers it: the activity whose start chain goes on, and
 * the context its strings are read from.
 */
class MainPresenter(val mainActivity: MainActivity, val context: Context) : MainActivityViewModel.Callback
