// Stand-in for the colour-picker library, which the registry does not serve: the listener that
// HSLColorPicker calls with each colour picked. Only the one method the app uses.
package com.madrapps.pikolo.listeners;

public interface SimpleColorSelectionListener {
    void onColorSelected(int color);
}
