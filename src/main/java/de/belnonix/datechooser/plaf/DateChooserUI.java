package de.belnonix.datechooser.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Rootklasse für die UI Komponenten dees DateChooser.
 */
public abstract class DateChooserUI extends ComponentUI {
}
