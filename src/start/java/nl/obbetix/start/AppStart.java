/*
 * Robolectric test used as a launcher. It starts the server and the app through Host, then either
 * reports the dialog the load ended with, or selects one page and prints its texts. Either way it
 * saves a screenshot, and system properties choose the page and the file.
 */
package nl.obbetix.start;

import android.app.Dialog;
import android.view.View;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.List;

import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app against the stand-in server, selects the page named by -Dpage (a unit
 * name or index, 0 when none), prints the texts it shows and writes a screenshot to -Dshot
 * (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class AppStart {
	@Test
	public void start() throws Exception {
		StubServer server = Host.startServer();
		try {
			ObbeTix app = Host.load(Host.create());
			File shot = new File(System.getProperty("shot", "target/screenshot.png"));
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog after loading, such as a load error, is reported in place of a page, and no
			// page is selected.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("[dialog] " + Host.texts(dialog.getWindow().getDecorView()));
				Host.screenshot(dialog.getWindow().getDecorView(), shot);
				return;
			}
			List<String> names = Host.pageNames(app);
			String page = System.getProperty("page", "0");
			// All-digit values are indexes, so "2" selects the third page. Anything else is looked
			// up among the unit names, which gives -1 when no name matches.
			int index = page.matches("\\d+") ? Integer.parseInt(page) : names.indexOf(page);
			app.getMenuController().selectPage(index);
			// Lets the page switch and its downloads finish before the texts are read.
			Host.settle();
			System.out.println("pages: " + names);
			System.out.println("[" + index + " " + names.get(index) + "]");
			// The page on screen is the current child of the content holder flipper.
			View current = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
			for (String text : Host.texts(current)) {
				System.out.println(text);
			}
			Host.screenshot(app.getWindow().getDecorView(), shot);
			System.out.println("screenshot: " + shot);
		} finally {
			// The server stops even if a step throws, which frees its port for the next run.
			server.stop();
		}
	}
}
