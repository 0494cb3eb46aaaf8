import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MahjongCanvas extends Canvas implements Runnable {

	private static Font textFont;
	private static Font titleFont;
	public boolean active;
	public static boolean ready;
	public static boolean firstTurn;
	public static int frameCounter3;
	public int cursorX; // 光标X
	public int cursorY; // 光标Y
	public int cursor2;
	public int animFrame2;
	public int mode;
	public boolean finished;
	public int menuX;
	public int tick;
	/** 资源图片 */
	private Image dividerImage,
			portraitSheet,
			effectSheetB,
			handSheet;
	/** 界面变量 */
	protected static boolean isBusy;
	protected static boolean fading;
	protected static int autoTimer;
	protected Config dialog;
	public String playerName;
	public static byte bonusByte;
	public static int barHeight;
	public static int openLimit;
	private static final String[] aboutLines;
	byte loadFrame; // 当前加载帧
	int healthA;
	int healthB;
	int healthC;
	int healthD;
	byte animState;
	boolean animating;
	int animFrame;
	public static byte loading2;
	private static final String[] loadingLines;

	private static void drawAbout(Graphics g) {
		g.drawImage(GameImages.menuImages[7], 0, 0, 20);
		g.setColor(0x0A3C57);
		g.setFont(titleFont);
		// Centring on the 240-pixel screen: half of the leftover width, so a 100-pixel title
		// starts at x = 70.
		int titX = (0xf0 - titleFont.stringWidth("游戏关于")) >> 1;
		g.drawString("游戏关于", titX, 6, 20);
		g.setFont(textFont); // 设置字体
		for (int i = 0; i < aboutLines.length; i++) {
			int txtX = (0xf0 - textFont.stringWidth(aboutLines[i])) >> 1;
			// Lines are spaced 20 pixels apart from y = 70.
			g.drawString(aboutLines[i], txtX, 70 + i * 20, 0);
		}
		g.drawString("翻页", 10, 317, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("返回", 0xf0 - 10, 317, Graphics.BOTTOM | Graphics.RIGHT);
	}

	private void drawArrowsSingle(Graphics g) {
		// The hand sheet holds ten frames and the effect sheet six; each arrow method clips to one
		// frame and moves the sheet so the chosen frame lands in the clip.
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		// One frame width to the left shows hand frame 1; the double and quad variants show frames
		// 2 and 4.
		g.drawImage(handSheet, x - w, 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0, 20, 20);
	}

	private void drawArrowsDouble(Graphics g) {
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		g.drawImage(handSheet, x - (w << 1), 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0 - (w2 << 1), 20, 20);
	}

	private void drawArrowsQuad(Graphics g) {
		int w = handSheet.getWidth() / 10;
		int x = (0xf0 - w);
		g.setClip(x, 20, w, handSheet.getHeight());
		g.drawImage(handSheet, x - (w << 2), 20, 20);
		int w2 = effectSheetB.getWidth() / 6;
		g.setClip(0, 20, w2, effectSheetB.getHeight());
		g.drawImage(effectSheetB, 0 - w2, 20, 20);
	}

	private void drawCardOne(Graphics g) {
		int w = portraitSheet.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - portraitSheet.getHeight()) >> 1);
		// The clip and the image move right together by five pixels per animFrame2 step, so the
		// same portrait frame slides off the right edge.
		g.setClip(x + (animFrame2 * 5), y, w, portraitSheet.getHeight());
		// Shifting the sheet left by one frame width puts frame 1 of the ten-frame portrait sheet
		// inside the clip; the other two cards use frames 2 and 3.
		g.drawImage(portraitSheet, x - w + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		// The full 240 by 320 clip is restored before text so the name is not cut by the portrait
		// frame.
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "商纣王", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		// The divider moves up by the same five pixels per step as the portrait moves right, so
		// both leave the screen together.
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		// An x of -1 is passed through to drawOutlinedString for this line, unlike the computed x
		// used for the upper name.
		drawOutlinedString(g, "妲姬", -1, txtY2, 0xFFFFFF, 0);
	}

	private void drawCardTwo(Graphics g) {
		int w = portraitSheet.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - portraitSheet.getHeight()) >> 1);
		g.setClip(x + (animFrame2 * 5), y, w, portraitSheet.getHeight());
		g.drawImage(portraitSheet, x - (w << 1) + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "唐玄宗", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2 - w2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		drawOutlinedString(g, "杨玉环", -1, txtY2, 0xFFFFFF, 0);
	}

	private void drawCardThree(Graphics g) {
		int w = portraitSheet.getWidth() / 10;
		int x = (0xf0 - w);
		int y = ((0x140 - portraitSheet.getHeight()) >> 1);
		g.setClip(x + (animFrame2 * 5), y, w, portraitSheet.getHeight());
		g.drawImage(portraitSheet, x - (w * 3) + (animFrame2 * 5), y, 20);
		int nameX = 0xf0 - w / 2 - 20;
		g.setClip(0, 0, 0xf0, 0x140);
		drawOutlinedString(g, "吴三桂", nameX + animFrame2 * 5, y - textFont.getHeight() - 5, 0xFFFFFF, 0);
		int w2 = dividerImage.getWidth() / 6;
		int x2 = ((0xf0 - w2) >> 1);
		g.setClip(x2, 0 - animFrame2 * 5, w2, dividerImage.getHeight());
		g.drawImage(dividerImage, x2, 0 - animFrame2 * 5, 20);
		g.setClip(0, 0, 0xf0, 0x140);
		int txtY2 = 0 + dividerImage.getHeight() + textFont.getHeight() + 5 - animFrame2 * 5;
		drawOutlinedString(g, "陈圆圆", -1, txtY2, 0xFFFFFF, 0);
	}

	private void drawScreen(Graphics g) {
		// While loading2 is nonzero only the loading page is drawn and the map and fade overlay
		// are skipped.
		if (loading2 != 0) { // 加载页面
			loadFrame++;
			if (loadFrame > 0x0b) {
				loadFrame = 0x00;
			}
			g.setColor(0xFFFFFF);
			g.fillRect(0x00, 0x00, 0xf0, 0x140);
			g.setColor(0x000000);
			for (int i = 0; i < loadingLines.length; i++) {
				int txtX = ((0xf0 - textFont.stringWidth(loadingLines[i])) >> 1);
				g.drawString(loadingLines[i], txtX, 0x46 + i * 20, 0);
			}
			// loadFrame runs from 0 to 11 and wraps, so each dot count stays up for four frames
			// before the next.
			switch (loadFrame) {
			case 0:
			case 1:
			case 2:
			case 3:
				g.drawString("载入中.", (0xf0 - textFont.stringWidth("载入中.")) >> 1, 0xB4, 0);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				g.drawString("载入中..", (0xf0 - textFont.stringWidth("载入中..")) >> 1, 0xB4, 0);
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				g.drawString("载入中...", (0xf0 - textFont.stringWidth("载入中...")) >> 1, 0xB4, 0);
				break;
			}
			return;
		}
		// The map is drawn only once its images are loaded; the fade overlay below is still drawn
		// either way.
		if (GameImages.mapImages != null) {
			g.drawImage(GameImages.mapImages[0], 0x00, 0x00, 20); // 背景
			g.setColor(0x74C1);
			// openLimit picks which place gets the marker, flag and name on the map; values
			// outside -1 to 4 show the bare map.
			switch (openLimit) {
			case -1: // 烟花巷
				g.drawImage(GameImages.mapImages[1], 0xAA, 0xF6, 0);
				g.drawImage(GameImages.mapImages[2], 0x9D, 0x118, 0);
				g.drawString("烟花巷", 0xB1, 0xFD, 0);
				break;
			case 0: // 酒池肉林
				g.drawImage(GameImages.mapImages[1], 0x38, 0x0B, 0);
				g.drawImage(GameImages.mapImages[2], 0x1E, 0x0E, 0);
				g.drawString("酒池肉林", 0x45, 0x11, 0);
				break;
			case 1: // 华清池
				g.drawImage(GameImages.mapImages[1], 0x9A, 0x3B, 0);
				g.drawImage(GameImages.mapImages[2], 0x7F, 0x3F, 0);
				g.drawString("华清池", 0xA1, 0x3F, 0);
				break;
			case 2: // 秦淮河
				g.drawImage(GameImages.mapImages[1], 0x58, 0x80, 0);
				g.drawImage(GameImages.mapImages[2], 0x3F, 0x85, 0);
				g.drawString("秦淮河", 0x5E, 0x86, 0);
				break;
			case 3: // 逐鹿园
				g.drawImage(GameImages.mapImages[1], 0x7D, 0x8E, 0);
				g.drawImage(GameImages.mapImages[2], 0xD1, 0x94, 0);
				g.drawString("逐鹿园", 0x83, 0x96, 0);
				break;
			case 4: // 素女殿
				g.drawImage(GameImages.mapImages[1], 0x2E, 0xFD, 0);
				g.drawImage(GameImages.mapImages[2], 0x17, 0xFC, 0);
				g.drawString("素女殿", 0x36, 0x101, 0);
				break;
			default:
				break;
			}
		}
		// The fade grid is drawn last so it covers the map and marker.
		if (fading) {
			fillGrid(g, autoTimer);
		}
	}

	private void drawAnimatedSprite(Graphics g) {
		g.drawImage(GameImages.storyImages[0], 0x00, 0x00, 20);
		Graphics g23 = g; // 临时
		int x = 0;
		int y = 0;
		// animState 0 to 4 steps through storyImages 6 to 10, alternating between the (healthA,
		// healthB) and (healthC, healthD) spots. While animating, the current image is drawn
		// tinted and the next one is drawn plainly at the other spot; state 5 tints image 11 at a
		// fixed spot. Any other state draws only the background.
		switch (animState) {
		case 0:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[6], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[6], healthA, healthB, animFrame);
				g23.drawImage(GameImages.storyImages[7], healthC, healthD, 0);
			}
			break;
		case 1:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[7], healthC, healthD, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[7], healthC, healthD, animFrame);
				g23.drawImage(GameImages.storyImages[8], healthA, healthB, 0);
			}
			break;
		case 2:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[8], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[8], healthA, healthB, animFrame);
				g23.drawImage(GameImages.storyImages[9], healthC, healthD, 0);
			}
			break;
		case 3:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[9], healthC, healthD, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[9], healthC, healthD, animFrame);
				g23.drawImage(GameImages.storyImages[10], healthA, healthB, 0);
			}
			break;
		case 4:
			if (!animating) {
				g23.drawImage(GameImages.storyImages[10], healthA, healthB, 0);
			} else {
				drawTintedImage(g23, GameImages.storyImages[10], healthA, healthB, animFrame);
			}
			break;
		case 5:
			drawTintedImage(g23, GameImages.storyImages[11], 0x32, 0x32, animFrame);
			break;
		}
		int w = 0;
		int w2 = 0;
		y = (0x140 - GameImages.storyImages[5].getHeight()) >> 1;
		w = GameImages.storyImages[5].getWidth() / 7;
		w2 = GameImages.storyImages[5].getHeight();
		// bonusByte picks how many icons are drawn, one more than its value, from 0 to 6; any
		// other value draws none.
		switch (bonusByte) {
		case 0:
			// Frame width w is one seventh of the sheet, and the first icon sits at 240 minus the
			// left margin of a centred sheet. With a 161-pixel sheet, x = 240 - 39 = 201 and w =
			// 23; each further icon steps 23 pixels left.
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			// Only the last icon drawn in each case is clipped to barHeight instead of the full
			// frame height, so barHeight trims just that one partial icon; a barHeight at or above
			// the sheet height shows it whole.
			g.setClip(x, y, w, barHeight);
			// The sheet is shifted left so that frame 6 falls inside the clip; each step left in
			// the row shows the frame one lower, down to frame 0 at bonusByte 6.
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			// The clip is reset after every icon so later drawing on this Graphics is not limited
			// to the last frame.
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 1:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 2:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 3:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 4:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 5:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 115);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x - w, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		case 6:
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)));
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 6), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 23);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 5), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 46);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 4), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 69);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 3), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 92);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - (w * 2), y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 115);
			g.setClip(x, y, w, w2);
			g.drawImage(GameImages.storyImages[5], x - w, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			x = ((0xf0 - ((0xf0 - GameImages.storyImages[5].getWidth()) >> 1)) - 138);
			g.setClip(x, y, w, barHeight);
			g.drawImage(GameImages.storyImages[5], x, y, 20);
			g.setClip(0, 0, 0xf0, 0x140);
			break;
		}
	}

	private void drawDialog(Graphics g) {
		drawTextPanel(g, GameImages.storyImages, dialog.speakers);
		int x = 0;
		int y = 0;
		// The speaker of the current line picks the name prefix; other speaker values draw no
		// name.
		switch (dialog.speakers[dialog.lineIndex]) {
		case 0: // 张天师的对话
			g.setColor(0xC80096);
			g.drawString("张天师 : ", 0x0A, 0x140 - GameImages.storyImages[1].getHeight() + 5, 20);
			break;
		case 1: // 我的对话
			g.setColor(0xC80096);
			g.drawString(playerName + " : ", 0x0A, 0x140 - GameImages.storyImages[1].getHeight() + 5, 20);
			break;
		}
		// The compass popup is drawn over the dialog panel and centred on screen, with its text
		// centred in both directions.
		if (isBusy == true) {
			x = (0xf0 - GameImages.storyImages[2].getWidth()) >> 1;
			y = (0x140 - GameImages.storyImages[2].getHeight()) >> 1;
			g.drawImage(GameImages.storyImages[2], x, y, 20);
			g.drawString("得到罗盘", (0xf0 - textFont.stringWidth("得到罗盘")) >> 1, (0x140 - textFont.getHeight()) >> 1, 20);
		}
	}
}
