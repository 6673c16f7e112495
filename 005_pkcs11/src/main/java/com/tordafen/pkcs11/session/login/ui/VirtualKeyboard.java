/*
 * On-screen digit keypad: a grid of round buttons on which the ten digits 0 to 9 are placed in
 * random cells drawn from SecureRandom, leaving any other cells blank. A digit is chosen by
 * resting the pointer inside a button's round area for selectionTime milliseconds, or by clicking
 * it when allowClick is set. Either way, a VirtualKeyboardTimer runs flash on a java.util.Timer
 * thread. flash can blink the grid or the one button, then notifies each registered listener on
 * the Swing event thread with the button's first character.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.commons.utils.LPLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.security.SecureRandom;
import java.util.EventObject;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class VirtualKeyboard extends JPanel implements MouseMotionListener, MouseListener {

    private static final Color FLASH_COLOR = Color.WHITE;
    private static final LPLogger logger = LPLogger.getLogger(VirtualKeyboard.class);

    private static final long serialVersionUID = -5821420957610186598L;
    /**
     * Values for flashMode: no visual feedback, blink only the chosen button, or blink the whole
     * grid.
     */
    public static final int FLASH_MODE_NONE = 0;
    public static final int FLASH_MODE_ONLY_ONE = 1;
    public static final int FLASH_MODE_ALL = 2;
    private Random random;
    private JRoundButton button[][];
    private EventListenerList keyBoardListenerList;
    private int row, col;
    private int flashMode;
    private long flashTime;
    /**
     * Clicks are ignored unless this is enabled; by default selection is by dwell only.
     */
    private boolean allowClick;
    private long selectionTime;
    /**
     * A cancelled java.util.Timer cannot schedule again, so every cancel below is followed by a
     * new Timer.
     */
    private transient Timer timer;
    private transient VirtualKeyboardTimer task;
    /**
     * True while a dwell selection is scheduled, which stops each mouseMoved event from queuing
     * another task.
     */
    private boolean onTask;

    public VirtualKeyboard() {
        this(4, 4, FLASH_MODE_NONE);
    }

    public VirtualKeyboard(int row, int col, int flashMode) {
        super();
        this.row = row;
        this.col = col;
        this.flashMode = flashMode;
        // Defaults: 150 ms flash, clicks off, 750 ms dwell.
        flashTime = 150;
        allowClick = false;
        selectionTime = 750;
        timer = new Timer();
        onTask = false;

        this.setLayout(new GridLayout(this.row, this.col));
        keyBoardListenerList = new EventListenerList();

        button = new JRoundButton[this.row][this.col];
        Font font = new Font("Arial", Font.BOLD, 20);
        for (int i = 0; i < this.row; i++) {
            for (int j = 0; j < this.col; j++) {
                button[i][j] = new JRoundButton();
                this.add(button[i][j]);
                button[i][j].addMouseMotionListener(this);
                button[i][j].addMouseListener(this);
                button[i][j].setFont(font);
            }

        }
        // Fills the digits once the buttons exist; this also creates the random source that
        // randomKeyboard reuses.
        initRandomKeyboard();
    }


    /**
     * Draws random cells until digits 0 through 9 each land on a blank one. The grid needs at
     * least ten cells for the loop to finish; a 4x4 grid ends with 10 labelled and 6 blank cells.
     */
    @SuppressWarnings({"AssignmentToMethodParameter", "null"})
    private void initRandomKeyboard() {
        random = new SecureRandom();
        int j = 0, k = 0;
        int i = 0;

        do {
            j = random.nextInt(row);
            k = random.nextInt(col);
            // A draw that hits an already labelled cell is discarded and retried, so each digit
            // appears exactly once.
            if (button[j][k].getText().length() == 0) {
                button[j][k].setText(String.valueOf(i));
                i++;
            }
        } while (i <= 9);
    }

    /**
     * Reshuffles the digits. Every cell is blanked first, because the placement loop only fills
     * cells whose text is empty.
     */
    @SuppressWarnings({"AssignmentToMethodParameter", "null"})
    public void randomKeyboard() {
        int j = 0, k = 0;
        int i = 0;

        for (j = 0; j < row; j++) {
            for (k = 0; k < col; k++) {
                button[j][k].updateText("");
            }
        }
        do {
            j = random.nextInt(row);
            k = random.nextInt(col);
            if (button[j][k].getText().length() == 0) {
                button[j][k].updateText(String.valueOf(i));
                i++;
            }
        } while (i <= 9);
        this.repaint();
    }

    public void setButtonSize(int size) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                button[i][j].setUnclickableSize(size);
            }
        }
        this.repaint();
    }

    public void setMargeSize(int size) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                button[i][j].setMargeSize(size);
            }
        }
        this.repaint();
    }

    public void setButtonShowArea(boolean showClickableArea) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                button[i][j].setShowClickableArea(showClickableArea);
            }
        }
        this.repaint();
    }

    public void setFondColor(Color color) {
        changeBackgroundColor(color);
    }

    public void setBorderColor(Color color) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                button[i][j].setBorderColor(color);
            }
        }
        this.repaint();
    }

    /**
     * Runs on the timer thread, not the Swing event thread, so the sleeps in the flash helpers do
     * not freeze the UI. An unknown mode fires no key at all.
     */
    public void flash(JRoundButton button) {

        Color origineColor = button.getBackgroundColor();
        char[] charray = button.getText().toCharArray();
        switch (flashMode) {
            case FLASH_MODE_NONE:
                flashNone(charray);
                break;
            case FLASH_MODE_ONLY_ONE:
                flashOnlyOne(button, origineColor, charray);
                break;
            case FLASH_MODE_ALL:
                flashAll(origineColor, charray);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("SleepWhileInLoop")
    private void flashAll(Color origineColor, char[] charray) {
        // Colour changes are posted to the event thread, while the sleep between them holds the
        // flash for flashTime on this thread.
        SwingUtilities.invokeLater(() -> changeBackgroundColor(FLASH_COLOR));
        try {
            Thread.sleep(flashTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.error(e.getMessage(), e);
        }
        SwingUtilities.invokeLater(() -> changeBackgroundColor(origineColor));
        // The key is fired only after the restore has been posted, so listeners see it after the
        // flash ends.
        flashNone(charray);
    }

    private void changeBackgroundColor(Color origineColor) {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                button[i][j].setBackgroundColor(origineColor);
            }
        }
        this.repaint();
    }

    @SuppressWarnings("SleepWhileInLoop")
    private void flashOnlyOne(JRoundButton button, Color origineColor, char[] charray) {
        SwingUtilities.invokeLater(() -> {
            button.setBackgroundColor(FLASH_COLOR);
            button.repaint();
        });

        try {
            Thread.sleep(flashTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.error(e.getMessage(), e);
        }
        SwingUtilities.invokeLater(() -> {
            button.setBackgroundColor(origineColor);
            button.repaint();
        });
        flashNone(charray);
    }

    private void flashNone(char[] charray) {
        // Only the first character of the button text is sent. The text is not empty, because a
        // task is scheduled only for buttons whose text length is above zero.
        SwingUtilities.invokeLater(() -> fireSelectKey(charray[0]));
    }

    public void addKeyEventListener(VirtualKeyboardEventListener listener) {
        keyBoardListenerList.add(VirtualKeyboardEventListener.class, listener);
    }

    public void removeKeyEventListener(VirtualKeyboardEventListener listener) {
        keyBoardListenerList.remove(VirtualKeyboardEventListener.class, listener);
    }

    /**
     * EventListenerList stores (class, listener) pairs, so the loop steps by two from the end. The
     * most recently added listener is called first.
     */
    private void fireSelectKey(char key) {
        EventObject event = new EventObject(this);
        Object[] listeners = keyBoardListenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == VirtualKeyboardEventListener.class) {
                ((VirtualKeyboardEventListener) listeners[i + 1]).selectKey(event, key);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (allowClick) {
            JRoundButton roundJButton = (JRoundButton) event.getComponent();

            if (roundJButton.getText().length() > 0) {
                // Accepts only points strictly inside the button's round bounding box; clicks on
                // the rest of the button are ignored.
                if ((event.getPoint().getX() > roundJButton.getXStartPoint() && event.getPoint().getX() < (roundJButton.getXStartPoint() + roundJButton.getRoundWidth()))
                        && (event.getPoint().getY() > roundJButton.getYStartPoint() && event.getPoint().getY() < (roundJButton.getYStartPoint() + roundJButton.getRoundHeight()))) {
                    // Drops any pending dwell task before scheduling an immediate one. The 1 ms
                    // delay moves the flash off the event thread.
                    timer.cancel();
                    timer = new Timer();
                    task = new VirtualKeyboardTimer(this, roundJButton);
                    timer.schedule(task, 1);
                }
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {

        JRoundButton roundJButton = (JRoundButton) event.getComponent();

        if (roundJButton.getText().length() > 0) {
            if (roundJButton.getText().length() > 0) {
                if (((event.getPoint().getX() > roundJButton.getXStartPoint()) && (event.getPoint().getX() < (roundJButton.getXStartPoint() + roundJButton.getRoundWidth())))
                        && ((event.getPoint().getY() > roundJButton.getYStartPoint()) && (event.getPoint().getY() < (roundJButton.getYStartPoint() + roundJButton.getRoundHeight())))) {

                    // The first move into a round area starts the dwell countdown; later moves
                    // while it is pending change nothing.
                    if (!onTask) {
                        task = new VirtualKeyboardTimer(this, roundJButton);
                        timer.schedule(task, selectionTime);
                        onTask = true;
                    }
                } else {
                    // Leaving the round area within a labelled button aborts the pending dwell.
                    // This is the only place onTask is cleared.
                    if (onTask) {
                        timer.cancel();
                        timer = new Timer();
                        onTask = false;
                    }
                }
            }

        }
        this.repaint();
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setFlashTime(long flashTime) {
        this.flashTime = flashTime;
    }

    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    /**
     * The int argument is widened into the long milliseconds field.
     */
    public void setSelectionTime(int selectionTime) {
        this.selectionTime = selectionTime;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
        // Leaving a button cancels any scheduled selection; onTask is left as it was.
        timer.cancel();
        timer = new Timer();
    }

    @Override
    public void mousePressed(MouseEvent event) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Timer task that performs the selection for one button by calling flash on the keypad.
     */
    public class VirtualKeyboardTimer extends TimerTask {

        private VirtualKeyboard link;
        private JRoundButton button;

        public VirtualKeyboardTimer(VirtualKeyboard link, JRoundButton button) {
            this.link = link;
            this.button = button;
        }

        @Override
        public void run() {
            link.flash(button);
        }
    }

    /**
     * Stops the timer thread and discards any pending selection; the timer cannot be restarted
     * afterwards.
     */
    public void dispose(){
        timer.cancel();
    }
}
