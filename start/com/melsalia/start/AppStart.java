package com.melsalia.start;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launches the app on a 1280x720 landscape phone and follows a script of steps, given
 * in -Dsteps="a; b; ..." or in the file -Dsteps.file=F, one step a line. After each step the
 * screen goes to target/start/NN.png and new dialog and toast texts are printed. Steps:
 * wait MS, tap X Y, back, type N TEXT (into field N of the dialog or screen),
 * press positive|negative|neutral (a dialog button).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {
	@Test
	public void start() throws Exception {
		List<String> steps = new ArrayList<>();
		String file = System.getProperty("steps.file");
		if (file != null)
			steps.addAll(Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8));
		steps.addAll(Arrays.asList(System.getProperty("steps", "").split(";")));
		File dir = new File("target/start");
		Phone phone = Phone.launch();
		int n = 0, printed = 0;
		steps.add(0, "launch");
		for (String line : steps) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			switch (w[0]) {
			case "launch":
				break;
			case "wait":
				phone.run(Long.parseLong(w[1]));
				break;
			case "tap":
				phone.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "back":
				phone.back();
				break;
			case "type":
				phone.type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
				break;
			case "press":
				phone.press(w[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
						: w[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
			File png = new File(dir, String.format("%02d.png", n++));
			phone.shot(png);
			System.out.println("step " + line.trim() + " -> " + png + " (" + phone.top().getClass().getSimpleName() + ")");
			for (; printed < phone.said.size(); printed++)
				System.out.println("  " + phone.said.get(printed));
		}
	}
}
