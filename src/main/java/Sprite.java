/*
 * Parses a binary sprite resource into image bounds, frames and animation sequences, then decodes
 * the images that follow, whose bodies are masked with a key. A frame places modules, each an
 * image index with an x and y offset, and a sequence lists frame indices and carries one transform
 * code. Callers pick a sequence with setSequence, step through it with nextFrame, and call draw to
 * paint the current frame's modules; draw moves them for flip or rotate codes and skips any that
 * miss the clip. The constructor builds all state, and after that only the current sequence and
 * frame change.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{

    /**
     * Reads the stream strictly in this order: header checks, image bounds, frames, sequences,
     * then the image block. Any mismatch throws an Exception carrying its message.
     */
    public Sprite(String s)
    {
        loaded = false;
        byte pngFrame[] = {
            -119, 80, 78, 71, 13, 10, 26, 10, 73, 69,
            78, 68, -82, 66, 96, -126
        };
        Image loadedImages[] = null;
        try
        {
            DataInputStream in = new DataInputStream(MahjongCanvas.openResource(getClass(), s));
            int magic = in.readInt();
            if(magic != 1397772888)
                throw new Exception("invalid SpriteX format\n");
            byte version = in.readByte();
            if(version != 33)
                throw new Exception("version no matching\n");
            byte byteOrder = in.readByte();
            if(byteOrder != 1)
                throw new Exception("byte sequence error\n");
            // Four ints per image; draw uses the third and fourth as width and height.
            imageCount = in.readInt();
            imageBounds = new int[imageCount][4];
            for(int n = 0; n < imageCount; n++)
            {
                imageBounds[n][0] = in.readInt();
                imageBounds[n][1] = in.readInt();
                imageBounds[n][2] = in.readInt();
                imageBounds[n][3] = in.readInt();
            }

            frameCount = in.readInt();
            frames = new int[frameCount][];
            for(int frame = 0; frame < frameCount; frame++)
            {
                int moduleCount = in.readInt();
                int rectCount = in.readInt();
                int pointCount = in.readInt();
                // Frame layout: slots 0 to 3 hold the length and the three counts, slots 4 to 7
                // hold four more ints, then come four ints per module, four per rect and two per
                // point. For example, 2 modules, 1 rect and 3 points give 8 + 8 + 4 + 6 = 26.
                int length = 8 + (moduleCount << 2) + (rectCount << 2) + (pointCount << 1);
                frames[frame] = new int[length];
                frames[frame][0] = length;
                frames[frame][1] = moduleCount;
                frames[frame][2] = rectCount;
                frames[frame][3] = pointCount;
                frames[frame][4] = in.readInt();
                frames[frame][5] = in.readInt();
                frames[frame][6] = in.readInt();
                frames[frame][7] = in.readInt();
                int pos = 8;
                for(int m = 0; m < moduleCount; m++)
                {
                    // Per module: image index, x offset, y offset and a fourth int that draw steps
                    // over.
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                }

                for(int r = 0; r < rectCount; r++)
                {
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                }

                for(int p = 0; p < pointCount; p++)
                {
                    frames[frame][pos++] = in.readInt();
                    frames[frame][pos++] = in.readInt();
                }

            }

            sequenceCount = in.readInt();
            sequences = new int[sequenceCount][];
            for(int seq = 0; seq < sequenceCount; seq++)
            {
                int frameTotal = in.readInt();
                byte paired = in.readByte();
                int length;
                // Paired sequences store two ints per frame and others one, so 3 paired frames
                // give 3 + 3 + 4 = 10 slots.
                if(paired == 1)
                    length = frameTotal + frameTotal + 4;
                else
                    length = frameTotal + 4;
                sequences[seq] = new int[length];
                sequences[seq][0] = length;
                sequences[seq][1] = frameTotal;
                sequences[seq][2] = paired;
                // Transform code read by draw; 0 draws modules at their plain offsets.
                sequences[seq][3] = in.readInt();
                int pos = 4;
                if(paired == 1)
                {
                    for(int n = 0; n < frameTotal; n++)
                    {
                        sequences[seq][pos++] = in.readInt();
                        sequences[seq][pos++] = in.readInt();
                    }

                } else
                {
                    for(int n = 0; n < frameTotal; n++)
                        sequences[seq][pos++] = in.readInt();

                }
            }

            // Set once the layout data is parsed and before the image block, so draw checks this
            // flag rather than the images.
            loaded = true;
            magic = in.readInt();
            if(magic != 237032393)
                throw new Exception("invalid  PNG format\n");
            int key = in.readInt();
            // The count is one signed byte, so adding 256 maps -1 to 255 and the range becomes 0
            // to 255.
            int pngCount = in.readByte();
            if(pngCount < 0)
                pngCount += 256;
            loadedImages = new Image[pngCount];
            for(int n = 0; n < pngCount; n++)
            {
                // The 16 extra bytes make room for 8 restored bytes at each end. A stored length
                // of 100 gives size 116, with the body read into indices 8 to 107.
                int size = in.readInt() + 16;
                byte data[] = new byte[size];
                in.readFully(data, 8, size - 16);
                // Restore the leading and trailing PNG bytes and unmask the stored body.
                for(int p = 0; p < size; p++)
                    data[p] = p < size - 8 ? (p < 8 ? pngFrame[p] : (byte)(data[p] ^ key)) : pngFrame[16 - size + p];

                loadedImages[n] = Image.createImage(data, 0, data.length);
            }

            in.close();
        }
        catch(IOException ex) { }
        catch(Exception ex)
        {
            // rethrow throws ex itself, so the format Exceptions above leave the constructor
            // undeclared, with their messages intact. The throw keyword in front never completes.
            // An IOException is swallowed instead.
            throw rethrow(ex);
        }
        // If an IOException stops reading before the image array exists, loadedImages is still
        // null and this throws NullPointerException.
        if(loadedImages == null)
        {
            throw new NullPointerException();
        } else
        {
            images = loadedImages;
            return;
        }
    }

    public final void setSequence(int sequence)
    {
        // Accepts only 0 to sequenceCount - 1, and a new sequence always restarts at frame 0.
        if(sequence < 0 || sequence >= sequenceCount)
        {
            throw new IndexOutOfBoundsException();
        } else
        {
            currentSequence = sequence;
            currentFrame = 0;
            return;
        }
    }

    public final void nextFrame()
    {
        // Wraps at the sequence's frame count, so with 4 frames, 3 goes to 0. A sequence with 0
        // frames makes the modulo throw ArithmeticException.
        currentFrame = (currentFrame + 1) % sequences[currentSequence][1];
    }

    private int currentFrameIndex()
    {
        // Paired sequences keep the frame index in the first int of each pair, so currentFrame 2
        // reads slot 4 + 4 = 8. Otherwise the index is in slot 4 + currentFrame.
        return sequences[currentSequence][2] != 1 ? sequences[currentSequence][4 + currentFrame] : sequences[currentSequence][4 + (currentFrame << 1)];
    }

    private static boolean rectsOverlap(int x, int y, int width, int height, int clipX, int clipY, int clipWidth, int clipHeight)
    {
        // Edges are inclusive: a module spanning x 10 to 30 still counts as visible for a clip
        // starting at x 30.
        return clipY + clipHeight >= y && clipY <= y + height && clipX + clipWidth >= x && clipX <= x + width;
    }

    public final void draw(Graphics g, int x, int y)
    {
        if(g == null)
        {
            throw new NullPointerException();
        }
        // Nothing is drawn unless the layout data finished parsing.
        if(loaded)
        {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            int transform = sequences[currentSequence][3];
            if(transform == 0)
            {
                int frame = currentFrameIndex();
                int moduleCount = frames[frame][1];
                int pos = 8;
                for(int m = 0; m < moduleCount; m++)
                {
                    int image = frames[frame][pos++];
                    int drawX = frames[frame][pos++] + x;
                    int drawY = frames[frame][pos++] + y;
                    if(rectsOverlap(drawX, drawY, imageBounds[image][2], imageBounds[image][3], clipX, clipY, clipWidth, clipHeight))
                        drawImagePart(g, images[image], 0, 0, drawX, drawY);
                    // Steps over the module's fourth int so pos lands on the next module.
                    pos++;
                }

                return;
            }
            int frame = currentFrameIndex();
            int moduleCount = frames[frame][1];
            int pos = 8;
            for(int m = 0; m < moduleCount; m++)
            {
                int image = frames[frame][pos++];
                int drawX = frames[frame][pos++] + x;
                int drawY = frames[frame][pos++] + y;
                int width = imageBounds[image][2];
                int height = imageBounds[image][3];
                // dx and dy are the negated offsets, and each case rebuilds the module's place
                // around the anchor x, y. Case 2 with offset 5, width 20 and x 100: drawX starts
                // at 105, dx is -5, and drawX becomes 100 - 25 = 75. The module then spans 75 to
                // 95, the mirror of 105 to 125.
                int dx = x - drawX;
                int dy = y - drawY;
                switch(transform)
                {
                // Codes 1 to 3 mirror vertically, horizontally or both.
                case 1: // '\001'
                    drawY = y - (height - dy);
                    break;

                case 2: // '\002'
                    drawX = x - (width - dx);
                    break;

                case 3: // '\003'
                    drawX = x - (width - dx);
                    drawY = y - (height - dy);
                    break;

                // Code 4 swaps the axes, so the y offset moves x and the x offset moves y. Codes 5
                // to 7 also mirror the new x (using height), the new y (using width), or both. The
                // image itself is drawn unchanged; only its position moves.
                case 4: // '\004'
                    drawX = x - dy;
                    drawY = y - dx;
                    break;

                case 5: // '\005'
                    drawX = x - (height - dy);
                    drawY = y - dx;
                    break;

                case 6: // '\006'
                    drawX = x - dy;
                    drawY = y - (width - dx);
                    break;

                case 7: // '\007'
                    drawX = x - (height - dy);
                    drawY = y - (width - dx);
                    break;

                // Codes outside 1 to 7 keep the plain offsets.
                default:
                    break;
                }
                if(rectsOverlap(drawX, drawY, width, height, clipX, clipY, clipWidth, clipHeight))
                    drawImagePart(g, images[image], 0, 0, drawX, drawY);
                pos++;
            }

        }
    }

    private static void drawImagePart(Graphics g, Image img, int srcX, int srcY, int x, int y)
    {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the image's top-left corner,
        // and the whole image is drawn.
        g.drawImage(img, x, y, 20);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Generic casts are erased, so this cast checks nothing and the original throwable
        // propagates unchanged.
        throw (T) thrown;
    }

    private Image images[];
    private int imageCount;
    private int imageBounds[][];
    private int frameCount;
    /**
     * Each frame row begins with its own length and counts, so draw needs no separate count
     * arrays.
     */
    private int frames[][];
    private int sequenceCount;
    /**
     * Each sequence row holds its length, frame count, paired flag and transform code, then the
     * frame entries.
     */
    private int sequences[][];
    /**
     * Position within the current sequence, not an index into frames; currentFrameIndex maps one
     * to the other.
     */
    private int currentFrame;
    private boolean loaded;
    private int currentSequence;
    private static int rotationTable[][] = {
        {
            0, 1, 2, 3, 4, 5, 6, 7
        }, {
            1, 0, 3, 2, 5, 4, 7, 6
        }, {
            2, 3, 0, 1, 6, 7, 4, 5
        }, {
            3, 2, 1, 0, 7, 6, 5, 4
        }, {
            4, 6, 5, 7, 0, 2, 1, 3
        }, {
            5, 7, 4, 6, 1, 3, 0, 2
        }, {
            6, 4, 7, 5, 2, 0, 3, 1
        }, {
            7, 5, 6, 4, 3, 1, 2, 0
        }
    };

    static
    {
        // Built at class load but never stored or read.
        int mirrorTable[][] = {
            {
                6, 5, 2, 1
            }, {
                7, 4, 3, 0
            }, {
                4, 7, 0, 3
            }, {
                5, 6, 1, 2
            }, {
                1, 2, 5, 6
            }, {
                0, 3, 4, 7
            }, {
                3, 0, 7, 4
            }, {
                2, 1, 6, 5
            }
        };
    }

}
