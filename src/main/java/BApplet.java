import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;

public class BApplet extends Applet {

	/**
	 * Places a component at the given bounds, in the applet's background when it is
	 * a button, label, checkbox or panel, in white otherwise
	 */
	public void addObject(Component c, int x, int y, int width, int height) {
		add(c);
		c.setBounds(x, y, width, height);
		boolean bPlain = (c instanceof Button) || (c instanceof Label) || (c instanceof Checkbox) || (c instanceof Panel);
		c.setBackground(bPlain ? getBackground() : Color.white);
		c.setVisible(true);
	}

	/**
	 * Converts a hex colour such as "FFFFFF" to a Color
	 */
	public Color stringToColor(String csColor) {
		// Color(int) ignores the bits above the low 24, so the colour is always opaque. A leading
		// '#' or any text that is not hex throws NumberFormatException.
		return new Color(Integer.parseInt(csColor, 16));
	}

}
