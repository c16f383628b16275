package com.meldaren.dailyword;

import android.app.Activity;

/**
 * The game's screen. In the full app the game engine (Unity, which calls Event) fills it; the engine is not
 * rebuilt here, so this is a plain Activity standing in for it.
 */
public class MainActivity extends Activity {
}
