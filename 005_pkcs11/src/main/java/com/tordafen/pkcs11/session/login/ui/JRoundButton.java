package com.tordafen.pkcs11.session.login.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

/**
 * This allows to have a round button on which we can choose the size and color of every border and the colour of background.<br>
 * A non-clickable area will also be specified by default to have a hole in the middle.<br>
 * This non-clickable area can be customized.<br>
 * This Button can change its text by using the function.  {@link #updateText(String)} 
 */
class JRoundButton extends JButton
{
	private static final long	serialVersionUID			= 1L;

	private Color		backgroundColor	= new Color(127, 127, 127);

	private Color		borderColor		= new Color(96, 96, 96);

	private int					margeSize;

	private int					unclickableSize			= 20;

	private boolean				showClickableArea;

	private boolean				calculated;

	private int					xStartPoint;

	private int					yStartPoint;

	private int					roundWidth;

	private int					roundHeight;

	private float				xTextMargin;

	private float				yTextMargin;

	/**
	 * default constructor for round button.<br>
	 * By default there is no text on it.
	 */
	public JRoundButton()
	{
		this("");
	}

	/**
	 * constructor for round button with the given text.
	 * @param str the text of this button
	 */
	public JRoundButton(String str)
	{
		super(str);
		margeSize = 2;
		calculated = false;
		showClickableArea = false;
	}
	
	/**
	 * method try to update the text of this JRoundButton.
	 * @param str The new text of this JRoundButton.
	 */
	public void updateText(String str)
	{
		// Recomputes the text position using the current size. Calling plain setText() would leave
		// the old centring in place.
		super.setText(str);
		FontRenderContext frc = new FontRenderContext(null, false, false);
		Rectangle2D r = getFont().getStringBounds(getText(), frc);
		// Example: a width of 100 and text 40 wide gives an x of 30. The baseline is then placed
		// at height/2 plus font size/3 so the text looks vertically centred.
		xTextMargin = (float)(getWidth() - r.getWidth())/2f;
		yTextMargin = (float)getHeight() / 2f;
	}

	/**
	 * normal paint function allowed to paint the JRoundButton.
	 * But, it is recommended to have a fixed size to be sure the borders will be paint in a good size.
	 */
	@Override
	public void paint(Graphics g)
	{

		// Geometry is computed once, at the first paint, from the size at that time. Only
		// setUnclickableSize() resets it, so resizing the button later does not reposition the
		// oval. This is why a fixed size is advised.
		if (!calculated)
		{
			calculPoint();
			calculated = true;
		}

		// Matches the parent's background so that the corners outside the oval blend in.
		setBackground(getParent().getBackground());

		Graphics2D g2d = (Graphics2D) g;
		RenderingHints rh = g2d.getRenderingHints();
		rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHints(rh);

		g2d.setColor(borderColor);
		// The border is drawn as a larger oval, margeSize bigger on each side, underneath the fill
		// oval.
		g2d.fillOval(xStartPoint - margeSize, yStartPoint - margeSize, roundWidth + margeSize * 2,
				roundHeight + margeSize * 2);
		g2d.setColor(backgroundColor);
		g2d.fillOval(xStartPoint, yStartPoint, roundWidth, roundHeight);

		if (showClickableArea)
		{
			g2d.setColor(Color.BLACK);
			g2d.drawRect(xStartPoint, yStartPoint, roundWidth, roundHeight);
		}

		g2d.setColor(getForeground());
		g2d.setFont(getFont());
		g2d.drawString(getText(), xTextMargin, getFont().getSize() / 3f + yTextMargin);
	}

	/**
	 * allow to have the size of border between the background and the oval border.
	 * @param margeSize the size of border margin for this oval in this JRoundButton.
	 */
	public void setMargeSize(int margeSize)
	{
		this.margeSize = margeSize;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 *  allow to set the color of the oval border.
	 * @param borderColor the color of border of this oval.
	 */
	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	/**
	 *  allow to set the background color of the oval.
	 * @param color background color of this oval between the borders.
	 */
	public void setBackgroundColor(Color color)
	{
		backgroundColor = color;
	}

	public int getXStartPoint()
	{
		return xStartPoint;
	}

	public int getYStartPoint()
	{
		return yStartPoint;
	}

	public int getRoundWidth()
	{
		return roundWidth;
	}

	public int getRoundHeight()
	{
		return roundHeight;
	}

	/**
	 * change the size of the non-clickable border.
	 * This parameter is by default: unclickableSize = 20;
	 * @param i the percent of the JRoundButton on the border which will be designed for the oval and not for the inside of this oval.
	 */
	public void setUnclickableSize(int i)
	{
		unclickableSize = i;
		calculated = false;
	}

	/**
	 * Enable or disable the rectangle clickable area (for debug).
	 * By default, its false.
	 * 
	 * @param showClickableArea true if we want to show the clickable area of this oval, if not false.
	 */
	public void setShowClickableArea(boolean showClickableArea)
	{
		this.showClickableArea = showClickableArea;
	}

	/**
	 * unclickableSize is a percentage inset on every side. Example: width 100 with 20 gives a
	 * start of 20 and an oval width of 60. Values of 50 or more give an oval of zero or negative
	 * size.
	 */
	private void calculPoint()
	{
		xStartPoint = getWidth() * unclickableSize / 100;
		yStartPoint = getHeight() * unclickableSize / 100;
		roundWidth = getWidth() * (100 - unclickableSize * 2) / 100;
		roundHeight = getHeight() * (100 - unclickableSize * 2) / 100;
		
		FontRenderContext frc = new FontRenderContext(null, false, false);
		Rectangle2D r = getFont().getStringBounds(getText(), frc);
		xTextMargin = (float)(getWidth() - r.getWidth())/2f;
		yTextMargin = (float)getHeight() / 2f;
	}
}
