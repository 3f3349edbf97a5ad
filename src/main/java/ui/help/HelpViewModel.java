/*
 * Supplies the help screen's loading flag and a fixed list of help articles. The flag starts at
 * false in the constructor, so observers get a value before any load begins.
 */
package ui.help;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.faq.FaqModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class HelpViewModel extends ViewModel {
	@NotNull
	public final MutableLiveData<Boolean> isLoading = new MutableLiveData<Boolean>();

	@NotNull
	public static ArrayList getHelpArticles() {
		ArrayList list = new ArrayList();
		list.add(new FaqModel("/801995-why-is-my-mobile-key-not-unlocking-the-door", "Why is my mobile key not unlocking the door?", "If your smartphone is failing to unlock doors, try the following methods to see if they alleviate the problem."));
		list.add(new FaqModel("/836751-my-acme-mobile-key-disappeared", "My mobile key disappeared.", "If your Mobile Access key has vanished from your app\u2019s keychain, the following factors may explain why."));
		list.add(new FaqModel("/811294-using-the-unlock-widget", "Using the Unlock Widget", "Learn how to install and use the lock screen widget to unlock doors and gates."));
		list.add(new FaqModel("/4515379-how-to-create-invites-from-the-acme-mobile-app-on-an-android", "How to create Invite", "Learn how to create invite from the Acme Mobile Access app."));
		list.add(new FaqModel("/4518731-how-can-visitors-pre-register-themselves", "Visitor Pre-registration", "Learn how can visitors pre-register themselves."));
		return list;
	}

	public HelpViewModel() {
		MutableLiveData<Boolean> loading = this.isLoading;
		// setValue must run on the main thread, so the view model has to be created there.
		loading.setValue(Boolean.FALSE);
	}

}
