/*
 * Starts the game on the LWJGL3 backend through an anonymous Lwjgl3Application subclass. Its input
 * factory returns a DefaultLwjgl3Input whose getTextInput is replaced, so a text request waits on
 * a Swing dialog and reports back through the caller's listener.
 */
package com.jalnoza.doodlejewels;

import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.jalnoza.doodlejewels.controller.GameManager;

import javax.swing.JOptionPane;

/**
 * Desktop start: the game in a 600 x 1024 window, with GameManager's own placeholder resolvers.
 * The backend's text input does nothing on the desktop, so the editor's number fields ask in a
 * dialog instead.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Doodle Jewels");
        config.setWindowedMode(600, 1024);
        new Lwjgl3Application(new GameManager(), config) {
            // The application asks for its input object here when it builds a window, so
            // overriding this factory swaps the input the game sees.
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint) {
                        // The dialog is modal, so the call returns only once it closes, and the
                        // listener then runs on this same thread. The title becomes the dialog's
                        // message and text its prefilled answer; hint is not shown.
                        String answer = JOptionPane.showInputDialog(null, title, text);
                        // Closing or cancelling the dialog yields null, which the caller learns
                        // through canceled(); an empty answer still goes to input().
                        if (answer == null) {
                            listener.canceled();
                        } else {
                            listener.input(answer);
                        }
                    }
                };
            }
        };
    }
}
