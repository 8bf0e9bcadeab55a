/*
 * Draws one frame of the play field and its overlays through a shared SpriteBatch, reading the
 * round from GameState and the match setup from static Config fields. The constructor stores the
 * graphics handle, the batch and the state, and builds an 8-by-12 Viewport whose position and
 * viewHeight later place banners. draw() turns on alpha blending and opens a batch on stapuSheet.
 * Whenever a sprite or text comes from itemsSheet or handsSheet, it ends that batch, begins one on
 * the other sheet, draws, and then reopens stapuSheet, so later blocks can assume a stapuSheet
 * batch is open. Each of the three exits ends the batch and turns blending off, and every frame
 * needs a non-empty balls list.
 */
package com.main.kelereng;

import java.util.Random;

import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.gl.GLGraphics;

import javax.microedition.khronos.opengles.GL11;

/**
 * Holds references to the graphics, batch and state plus scratch fields. Nothing computed in one
 * frame is used by the next, because draw() resets every scratch field before reading it.
 */
public final class LevelRenderer {
    /**
     * Scratch slot for the balls element being drawn by either loop. It is overwritten on each
     * iteration and only read inside the loop that set it.
     */
    private Segment currentPeg;
    /**
     * Source of the GL11 handle. draw() fetches it again at the start of every frame rather than
     * once in the constructor.
     */
    private GLGraphics glGraphics;
    /**
     * Set at the top of draw() and used at each of the three exits to switch blending off again.
     */
    private GL11 gl;
    /**
     * Splash size. draw() sets it to 12 before the peg loop on every frame, so any value left from
     * a previous frame is never used.
     */
    private float splashWidth;
    /**
     * Derived from splashWidth as 12 / 1.64, about 7.32, so the splash keeps a width-to-height
     * ratio of 1.64.
     */
    private float splashHeight;
    /**
     * index and count are scratch fields shared by the peg loops and the dot loop. After draw()
     * they hold whatever the last loop left.
     */
    private int index;
    private int count;
    /**
     * Every drawing decision reads this object. The only write is to tempVector in the aim-assist
     * branch.
     */
    private GameState gameState;
    /**
     * Passed in and shared with the caller. draw() leaves it with no batch open, since each exit
     * calls endBatch().
     */
    private SpriteBatch spriteBatch;
    /**
     * Package-private, so other classes in this package can reach it. This class reads only
     * position.y and viewHeight, to turn a banner's y offset into a world y.
     */
    Viewport camera;
    
    /**
     * Stores the three collaborators and creates the camera. glGraphics and gameState must be set
     * before draw() runs, because the first lines of draw() use them without a null check.
     */
    public LevelRenderer(GLGraphics glGraphics, SpriteBatch spriteBatch, GameState gameState) {
        this.glGraphics = glGraphics;
        this.gameState = gameState;
        // The 8-by-12 view matches the background sprite drawn at (4, 6) with size 8 by 12, which
        // covers x 0 to 8 and y 0 to 12.
        this.camera = new Viewport(glGraphics, 8.0F, 12.0F);
        this.camera.zoom = 1.0F;
        this.spriteBatch = spriteBatch;
        
        new Random();
    }
    
    /**
     * Draws one frame in a fixed order: background, hints, shadows, pegs, then one of three HUD
     * paths chosen by modeChoice and introBanner. All state is read from gameState and Config
     * on each call.
     */
    public final void draw() {
        // The handle is stored in a field so the exit branches at the end of draw() can call
        // glDisable on the same object.
        this.gl = this.glGraphics.getGL();
        // Blending has to be on before the batch opens, because several sprites are drawn with an
        // alpha argument, such as fadeAlpha, the 0.5 trajectory dots and the 0.7 guide bar.
        this.gl.glEnable(GL11.GL_BLEND);
        // Uses the usual source-alpha blend, so a sprite at alpha a contributes a of its colour
        // over the image already drawn.
        this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // stapuSheet is the default sheet. Every switch to itemsSheet or handsSheet later in the
        // method ends by reopening it.
        this.spriteBatch.beginBatch(GameResources.stapuSheet);
        
        // Drawn first and at full view size, so every later sprite lands on top of it.
        this.spriteBatch.drawSprite(4.0F, 6.0F, 8.0F, 12.0F, GameResources.leftPanel);
        
        // tutorial hints
        if (!this.gameState.paused && 
            this.gameState.handPointer.active == 1 && 
            this.gameState.handPointer.finished == 0 && 
            (this.gameState.turnOwner == 1 || this.gameState.turnOwner == 2 && Config.phase != 1) && 
            Config.tutorialEnabled) {
            
            // handPointer.state 0 shows one label, and only when introBanner.finished is 1, the
            // aim line is not active, the last peg rests at y exactly 3.0 and lineMoveCommitted
            // is 0. Other states pick their hint from introBanner.finished.
            if (this.gameState.handPointer.state == 0) {
                if (this.gameState.introBanner.finished == 1 && 
                    this.gameState.aimLine.active != 1 && 
                    this.gameState.balls.get(this.gameState.balls.size() - 1).position.y == 3.0F && 
                    this.gameState.lineMoveCommitted == 0) {
                    
                    // endBatch flushes the stapuSheet sprites queued so far before itemsSheet is
                    // bound. Drawing order therefore stays the same as call order across the
                    // switch.
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.itemsSheet);
                    // The label sits just above the middle of the 8-wide view, centred at x 4.05
                    // with width 5.
                    this.spriteBatch.drawSprite(4.05F, 7.15F, 5.0F, 0.5F, GameResources.wideLabelTwo);
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                }
            } else if (this.gameState.introBanner.finished == 1 && 
                this.gameState.aimLine.active != 1 && 
                this.gameState.balls.get(this.gameState.balls.size() - 1).position.y == 3.0F) {
                
                // All three clearedCount cases below draw from itemsSheet, so the sheet is
                // switched once around the whole choice.
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.itemsSheet);
                
                // clearedCount 0 shows the "PULL FINGER" hint, 1 or 4 and up show a blank string,
                // and every other value (2, 3 or negative) shows "MORE PULL MORE POWER" with its
                // label.
                if (this.gameState.clearedCount == 0) {
                    // Text starts at x 2.1 with 0.4-unit glyphs, and the label is drawn under it
                    // at y 6.4.
                    GameResources.scoreDigitsA.drawText(this.spriteBatch, "PULL FINGER", 2.1F, 7.2F, 0.4F, 0.4F);
                    this.spriteBatch.drawSprite(4.07F, 6.4F, 3.0F, 0.5F, GameResources.labelOne);
                } else if (this.gameState.clearedCount >= 4 || this.gameState.clearedCount == 1) {
                    // A single space is drawn, so this case leaves the hint area visibly empty.
                    GameResources.scoreDigitsA.drawText(this.spriteBatch, " ", 1.2F, 6.0F, 0.3F, 0.3F);
                } else {
                    // Smaller 0.3-unit glyphs are used for this longer string, starting further
                    // left at x 1.22.
                    GameResources.scoreDigitsA.drawText(this.spriteBatch, "MORE PULL MORE POWER", 1.22F, 7.85F, 0.3F, 0.3F);
                    this.spriteBatch.drawSprite(4.05F, 7.2F, 6.0F, 0.43F, GameResources.wideLabel);
                }
                
                // Returns to stapuSheet so the next block can draw field sprites without
                // switching.
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.stapuSheet);
            } else if (this.gameState.introBanner.finished == 0) {
                // Shown while the intro banner has not finished, instead of the pull hints.
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.itemsSheet);
                this.spriteBatch.drawSprite(4.06F, 5.4F, 4.6F, 0.5F, GameResources.labelFour);
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.stapuSheet);
            }
        }
        
        // Unlike the hint block above, this does not check paused or handPointer, and any
        // turn owner passes when phase is not 1.
        if ((this.gameState.turnOwner == 1 || Config.phase != 1) && 
            Config.tutorialEnabled && 
            this.gameState.aimLine.active == 1) {
            
            // The three text choices below all come from itemsSheet, so the switch wraps the whole
            // choice.
            this.spriteBatch.endBatch();
            this.spriteBatch.beginBatch(GameResources.itemsSheet);
            
            // "AIM & RELEASE" appears only when clearedCount is 0 or lower and the last peg is at
            // y 0.8 or below. For example, clearedCount 1 at y 0.5 gets the blank string, and
            // clearedCount 0 at y 1.0 gets "PULL MORE".
            if (this.gameState.balls.get(this.gameState.balls.size() - 1).position.y > 0.8F && this.gameState.clearedCount < 2) {
                // Leading and trailing spaces are part of the string and widen the drawn text by
                // one glyph on each side.
                GameResources.scoreDigitsA.drawText(this.spriteBatch, " PULL MORE ", 2.05F, 7.2F, 0.4F, 0.4F);
                this.spriteBatch.drawSprite(4.1F, 6.4F, 2.7F, 0.5F, GameResources.labelTwo);
            } else if (this.gameState.clearedCount > 0) {
                // A single space keeps the hint area empty for clearedCount 1 or more once the
                // first test has failed.
                GameResources.scoreDigitsA.drawText(this.spriteBatch, " ", 1.7F, 6.0F, 0.4F, 0.4F);
            } else {
                GameResources.scoreDigitsA.drawText(this.spriteBatch, "AIM & RELEASE", 1.65F, 7.2F, 0.4F, 0.4F);
                this.spriteBatch.drawSprite(4.05F, 6.4F, 4.8F, 0.5F, GameResources.labelThree);
            }
            
            this.spriteBatch.endBatch();
            this.spriteBatch.beginBatch(GameResources.stapuSheet);
        }
        
        // Every frame reads the last element of balls here and in several tests below, so the list
        // must never be empty or get(size() - 1) throws IndexOutOfBoundsException. The strip sits
        // 3.0 above that peg's height, e.g. a height of 0.5 puts it at y 3.5, drawn at alpha
        // fadeAlpha.
        this.spriteBatch.drawSprite(4.0F, 
            this.gameState.balls.get(this.gameState.balls.size() - 1).lineOffset + 3.0F, 
            10.0F, 
            0.4F, 
            GameResources.retryButton, 
            this.gameState.fadeAlpha);
        
        // Snapshot of the list size. The loop bound is count - 1, so a list of one peg draws no
        // shadows here.
        this.count = this.gameState.balls.size();
        
        // shadows of all pegs except the last one
        for (this.index = 0; this.index < this.count - 1; ++this.index) {
            // Pegs are read by index from the live list, so the list must not shrink while this
            // loop runs.
            this.currentPeg = this.gameState.balls.get(this.index);
            
            // In level 1, pegs 3 to 6 stay hidden until either score rises above 0. The marble
            // pass uses the same rule, so a hidden peg gets neither shadow nor marble.
            if (this.gameState.level == 1) {
                if (this.gameState.playerScore > 0 || 
                    this.gameState.opponentScore > 0 || 
                    (this.index != 3 && this.index != 4 && this.index != 5 && this.index != 6)) {
                    
                    // The shadow has the marble's 0.4 size and sits 0.1 lower. The marble drawn at
                    // the exact position in the second loop then covers all of it except the lower
                    // rim.
                    this.spriteBatch.drawSprite(this.currentPeg.position.x, this.currentPeg.position.y - 0.1F, 0.4F, 0.4F, GameResources.nextButton);
                }
            } else {
                // Outside level 1 every peg but the last gets a shadow, whatever the scores.
                this.spriteBatch.drawSprite(this.currentPeg.position.x, this.currentPeg.position.y - 0.1F, 0.4F, 0.4F, GameResources.nextButton);
            }
        }
        
        // The splash width is reset to 12 on every frame before any splash frame is drawn.
        this.splashWidth = 12.0F;
        this.splashHeight = this.splashWidth / 1.64F;
        // Re-read because this loop includes the last peg, unlike the shadow loop above.
        this.count = this.gameState.balls.size();
        
        // The bound is count itself, so the index reaches the last peg, which has its own branch.
        for (this.index = 0; this.index < this.count; ++this.index) {
            // The same index rules as the shadow loop apply, so a hidden shadow and a hidden
            // marble always match.
            this.currentPeg = this.gameState.balls.get(this.index);
            
            // The last peg is handled here only while unpaused and either introBanner.finished is
            // 1 or level is neither 0 nor 1. Otherwise the else-if below does not cover it, since
            // it takes only indices before count - 1, and the last peg draws nothing.
            if (!this.gameState.paused && 
                this.index == this.count - 1 && 
                (this.gameState.introBanner.finished == 1 || 
                 (this.gameState.level != 1 && this.gameState.level != 0))) {
                
                // In phase 1 while winner is 0, the slot image follows turnOwner:
                // fieldSlotTwo for 2, fieldSlotOne for any other value.
                if (Config.phase == 1 && this.gameState.winner == 0) {
                    // turnOwner 2 gets fieldSlotTwo. Any other value, including 0, falls to
                    // fieldSlotOne.
                    if (this.gameState.turnOwner == 2) {
                        this.spriteBatch.drawSprite(6.5F, 2.8F, 3.0F, 1.8F, GameResources.fieldSlotTwo);
                    } else {
                        this.spriteBatch.drawSprite(6.5F, 2.8F, 3.0F, 1.8F, GameResources.fieldSlotOne);
                    }
                }
                
                // Exact float comparison: only a peg resting precisely at (4.0, 3.0) during
                // roundState 0 counts as waiting to be thrown. A peg at 4.0001 falls through to
                // the motion tests below.
                if (this.currentPeg.position.x == 4.0F && 
                    this.currentPeg.position.y == 3.0F && 
                    this.gameState.roundState == 0) {
                    
                    // The splash frames come from handsSheet, so the batch switches before them.
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.handsSheet);
                    
                    // With the tutorial on and handPointer.state not 1, the full splash frame is
                    // drawn only when lineMoved is 1. Otherwise only a 0.1-unit sprite at alpha 0.1
                    // is drawn at (9, 14).
                    if (this.gameState.handPointer.state != 1 && Config.tutorialEnabled) {
                        if (this.gameState.lineMoved != 1) {
                            // The sprite is 0.1 units wide at alpha 0.1 and sits at (9, 14),
                            // outside the 8-by-12 area the background covers. In this case no
                            // splash is shown.
                            this.spriteBatch.drawSprite(9.0F, 14.0F, 0.1F, 0.1F, GameResources.splashFrames.frame(0.0F, 0), 0.1F);
                        } else {
                            // Full-size first splash frame, anchored at (3, 1) with no rotation.
                            this.spriteBatch.drawSprite(3.0F, 1.0F, this.splashWidth, this.splashHeight, GameResources.splashFrames.frame(0.0F, 0));
                        }
                    } else {
                        this.spriteBatch.drawSprite(3.0F, 1.0F, this.splashWidth, this.splashHeight, GameResources.splashFrames.frame(0.0F, 0));
                    }
                    
                    this.spriteBatch.endBatch();
                    this.spriteBatch.beginBatch(GameResources.stapuSheet);
                } else if (this.currentPeg.velocity.y != 0.0F || 
                           this.currentPeg.velocity.x != 0.0F || 
                           this.currentPeg.position.y > 3.0F) {
                    
                    // A moving peg at y 3.0 or below draws nothing here. Only a peg above the
                    // resting height gets a shadow and a marble.
                    if (this.currentPeg.position.y > 3.0F) {
                        // Exact comparison with 0.4 chooses which shadow offset formula applies.
                        if (this.currentPeg.scale != 0.4F) {
                            // The shadow drops further below the marble as scale grows. For
                            // example, scale 0.7 gives an offset of (0.7 - 0.4) × 2 = 0.6, and
                            // scale 0.5 gives 0.2.
                            this.spriteBatch.drawSprite(this.currentPeg.position.x, 
                                this.currentPeg.position.y - (this.currentPeg.scale - 0.4F) * 2.0F, 
                                this.currentPeg.scale, 
                                this.currentPeg.scale, 
                                GameResources.nextButton);
                        } else {
                            // At scale 0.4 the offset is 0.4 / 4 = 0.1, the same drop as the
                            // resting shadows in the first loop.
                            this.spriteBatch.drawSprite(this.currentPeg.position.x, 
                                this.currentPeg.position.y - this.currentPeg.scale / 4.0F, 
                                this.currentPeg.scale, 
                                this.currentPeg.scale, 
                                GameResources.nextButton);
                        }
                        
                        // Drawn after the shadow so the marble covers it, at the same scale as the
                        // shadow.
                        this.spriteBatch.drawSprite(this.currentPeg.position.x, 
                            this.currentPeg.position.y, 
                            this.currentPeg.scale, 
                            this.currentPeg.scale, 
                            GameResources.centerMarble);
                    }
                } else {
                    // A stopped peg at or below y 3.0 shows a splash frame only in roundState 0.
                    // Otherwise it draws nothing.
                    if (this.gameState.roundState == 0) {
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.handsSheet);
                        
                        // The test is x > 4, meaning the peg is right of the view's centre line.
                        // In this half the two lowest bands shift left by a share of x instead of
                        // a fixed 1.
                        if (this.currentPeg.position.x / 4.0F > 1.0F) {
                            // Height bands pick the splash frame: y between 2.7 and 3.0 gives
                            // frame 0, above 2.2 frame 1, above 1.7 frame 2, above 1.2 frame 3,
                            // and anything lower frame 4. A peg resting at exactly 3.0 away from x
                            // 4 fails the first test and gets frame 1. Each frame is rotated by
                            // shotAngle.
                            if (this.currentPeg.position.y > 2.7F && this.currentPeg.position.y < 3.0F) {
                                // The upper three bands draw at a fixed y of 1.0, one unit left of
                                // the peg.
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(0.0F, 0));
                            } else if (this.currentPeg.position.y > 2.2F) {
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(1.0F, 0));
                            } else if (this.currentPeg.position.y > 1.7F) {
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(2.0F, 0));
                            } else if (this.currentPeg.position.y > 1.2F) {
                                // The shift grows with x. For example, x 7 gives 7 - 7 / 3.5 = 5,
                                // and x 5.25 gives 3.75. The anchor drops to y 0.7.
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - this.currentPeg.position.x / 3.5F, 
                                    0.7F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(3.0F, 0));
                            } else {
                                // The lowest band anchors at y 0.5 with frame 4 and uses the same
                                // x shift as the band above.
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - this.currentPeg.position.x / 3.5F, 
                                    0.5F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(4.0F, 0));
                            }
                        } else {
                            // Left of centre, or exactly at 4, uses the same bands and frames as
                            // the right half. Every band here shifts by a fixed 1 unit.
                            if (this.currentPeg.position.y > 2.7F && this.currentPeg.position.y < 3.0F) {
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(0.0F, 0));
                            } else if (this.currentPeg.position.y > 2.2F) {
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(1.0F, 0));
                            } else if (this.currentPeg.position.y > 1.7F) {
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    1.0F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(2.0F, 0));
                            } else if (this.currentPeg.position.y > 1.2F) {
                                // Unlike the right half, this band keeps the fixed one-unit shift
                                // and only lowers y to 0.7.
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    0.7F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(3.0F, 0));
                            } else {
                                // The lowest band again anchors at y 0.5 with frame 4.
                                this.spriteBatch.drawSprite(this.currentPeg.position.x - 1.0F, 
                                    0.5F, 
                                    this.splashWidth, 
                                    this.splashHeight, 
                                    this.gameState.shotAngle, 
                                    GameResources.splashFrames.frame(4.0F, 0));
                            }
                        }
                        
                        // Returns to stapuSheet so the next peg, or the overlays after the loop,
                        // draw from the default sheet.
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    }
                }
            } else if (this.index < this.count - 1) {
                // Reached for every peg except the last. The index test counts from the start of
                // balls, so pegs at positions 3 to 6 are hidden under the level 1 rule.
                if (this.gameState.level == 1) {
                    if (this.gameState.playerScore > 0 || 
                        this.gameState.opponentScore > 0 || 
                        (this.index != 3 && this.index != 4 && this.index != 5 && this.index != 6)) {
                        
                        // kind must be a valid index into marbleSprites or the lookup
                        // throws ArrayIndexOutOfBoundsException.
                        this.spriteBatch.drawSprite(this.currentPeg.position.x, 
                            this.currentPeg.position.y, 
                            0.4F, 
                            0.4F, 
                            GameResources.marbleSprites[this.currentPeg.kind]);
                    }
                } else {
                    // Every other level draws the marble for each non-last peg, using its kind as
                    // the sprite index.
                    this.spriteBatch.drawSprite(this.currentPeg.position.x, 
                        this.currentPeg.position.y, 
                        0.4F, 
                        0.4F, 
                        GameResources.marbleSprites[this.currentPeg.kind]);
                }
            }
        }
        
        // Drawn only when the waitingRibbon is active and visible, in phase above 2 with connectionStatus
        // 0.
        if (this.gameState.waitingRibbon.isActive() && 
            Config.phase > 2 && 
            Config.connectionStatus == 0 && 
            this.gameState.waitingRibbon.visible == 1) {
            
            // camera.position.y - viewHeight / 2 gives the view's lower edge, so the ribbon's y
            // works as an offset from that edge. For example, camera y 6 and viewHeight 12 give an
            // edge of 0, and an offset of 5 lands at 5.
            this.spriteBatch.drawSprite(this.gameState.waitingRibbon.position.x, 
                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.waitingRibbon.position.y, 
                this.gameState.waitingRibbon.width, 
                this.gameState.waitingRibbon.height, 
                GameResources.wideSlotTwo);
            
            // The companion sprite sits one ribbon height plus 0.5 below the ribbon, with the same
            // size and x.
            this.spriteBatch.drawSprite(this.gameState.waitingRibbon.position.x, 
                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.waitingRibbon.position.y - this.gameState.waitingRibbon.height - 0.5F, 
                this.gameState.waitingRibbon.width, 
                this.gameState.waitingRibbon.height, 
                GameResources.retryButton);
        }
        
        // Shares the phase above 2 and connectionStatus 0 condition with the waitingRibbon block above.
        if (this.gameState.modeChoice == 0 && 
            this.gameState.turnOwner == 1 && 
            Config.phase > 2 && 
            Config.connectionStatus == 0) {
            
            // Panel centred at x 4, with the companion sprite placed 2.5 lower at y 0.75.
            this.spriteBatch.drawSprite(4.0F, 3.25F, 5.0F, 2.75F, GameResources.infoPanel);
            this.spriteBatch.drawSprite(4.0F, 0.75F, 5.0F, 1.37F, GameResources.retryButton);
        }
        
        // With modeChoice 0 the frame ends after timeoutBanner and tapPointer. introBanner, the
        // result banners, the aim line and the pause panel are not drawn.
        if (this.gameState.modeChoice == 0) {
            // connectionStatus 1, 2 and 3 each pick a face sprite. Any other value draws no face,
            // though the lower sprite below is still drawn.
            if (this.gameState.timeoutBanner.state == 1) {
                if (Config.connectionStatus == 1) {
                    // diameter and launchY are used here as the banner's width and height.
                    this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                        this.gameState.timeoutBanner.diameter, 
                        this.gameState.timeoutBanner.launchY, 
                        GameResources.lowerButtonTwo);
                } else if (Config.connectionStatus == 2) {
                    this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                        this.gameState.timeoutBanner.diameter, 
                        this.gameState.timeoutBanner.launchY, 
                        GameResources.lowerButtonOne);
                } else if (Config.connectionStatus == 3) {
                    this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                        this.gameState.timeoutBanner.diameter, 
                        this.gameState.timeoutBanner.launchY, 
                        GameResources.cornerButtonThree);
                }
                
                // The lower sprite sits one banner height plus 0.5 below the banner's face. For
                // example, with the banner at y 8 and launchY 1.5 it lands at 6.
                this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                    this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y - this.gameState.timeoutBanner.launchY - 0.5F, 
                    this.gameState.timeoutBanner.diameter, 
                    this.gameState.timeoutBanner.launchY, 
                    GameResources.retryButton);
            }
            
            // The pointer is drawn last on this path so it appears above every banner.
            if (this.gameState.tapPointer.state == 1) {
                this.spriteBatch.drawSprite(this.gameState.tapPointer.position.x, 
                    this.gameState.tapPointer.position.y, 
                    this.gameState.tapPointer.width, 
                    this.gameState.tapPointer.height, 
                    GameResources.tallSprite);
            }
            
            // The method returns after this, so nothing in the else branch runs on this frame.
            this.spriteBatch.endBatch();
            this.gl.glDisable(GL11.GL_BLEND);
        } else {
            // A fresh stapuSheet batch is opened for introBanner. Phase 0 or 3, and phase 2 with
            // bonus 1, use the right banner. Phase 1, 4, and phase 2 with bonus 0, use the left
            // one. Any other combination draws only the lower sprite.
            if (this.gameState.introBanner.state == 1) {
                // Flushing and reopening the same sheet keeps all earlier queued sprites below the
                // banner in draw order.
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.stapuSheet);
                
                // Every banner sprite here is shifted 0.05 right of the banner's position.
                if (Config.phase == 0 || Config.phase == 3) {
                    this.spriteBatch.drawSprite(this.gameState.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.introBanner.position.y, 
                        this.gameState.introBanner.diameter, 
                        this.gameState.introBanner.launchY, 
                        GameResources.bottomRightBanner);
                } else if (Config.phase == 1 || (Config.phase == 2 && Config.bonus == 0) || Config.phase == 4) {
                    this.spriteBatch.drawSprite(this.gameState.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.introBanner.position.y, 
                        this.gameState.introBanner.diameter, 
                        this.gameState.introBanner.launchY, 
                        GameResources.bottomLeftBanner);
                } else if (Config.phase == 2 && Config.bonus == 1) {
                    this.spriteBatch.drawSprite(this.gameState.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.introBanner.position.y, 
                        this.gameState.introBanner.diameter, 
                        this.gameState.introBanner.launchY, 
                        GameResources.bottomRightBanner);
                }
                
                // The lower sprite is drawn whenever the banner is shown, even when no phase
                // branch matched.
                this.spriteBatch.drawSprite(this.gameState.introBanner.position.x + 0.05F, 
                    this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.introBanner.position.y - this.gameState.introBanner.launchY - 0.5F, 
                    this.gameState.introBanner.diameter, 
                    this.gameState.introBanner.launchY, 
                    GameResources.retryButton);
                
                // Another flush and reopen on stapuSheet, which closes off the banner group from
                // what follows.
                this.spriteBatch.endBatch();
                this.spriteBatch.beginBatch(GameResources.stapuSheet);
            }
            
            // With introBanner.finished 0 in level 0 or 1, only timeoutBanner and tapPointer are
            // added before the frame ends.
            if (this.gameState.introBanner.finished == 0 && 
                (this.gameState.level == 1 || this.gameState.level == 0)) {
                
                // Same face and lower-sprite rules as the modeChoice 0 branch: connectionStatus 1
                // to 3 pick the face, other values draw only the lower sprite.
                if (this.gameState.timeoutBanner.state == 1) {
                    if (Config.connectionStatus == 1) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.lowerButtonTwo);
                    } else if (Config.connectionStatus == 2) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.lowerButtonOne);
                    } else if (Config.connectionStatus == 3) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.cornerButtonThree);
                    }
                    
                    this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y - this.gameState.timeoutBanner.launchY - 0.5F, 
                        this.gameState.timeoutBanner.diameter, 
                        this.gameState.timeoutBanner.launchY, 
                        GameResources.retryButton);
                }
                
                // As on the modeChoice 0 path, the pointer is the last sprite before the batch
                // ends.
                if (this.gameState.tapPointer.state == 1) {
                    this.spriteBatch.drawSprite(this.gameState.tapPointer.position.x, 
                        this.gameState.tapPointer.position.y, 
                        this.gameState.tapPointer.width, 
                        this.gameState.tapPointer.height, 
                        GameResources.tallSprite);
                }
                
                // Ends the frame early, so the aim line, result banners and pause panel are not
                // drawn while the intro is unfinished in these levels.
                this.spriteBatch.endBatch();
                this.gl.glDisable(GL11.GL_BLEND);
            } else {
                // This is the same turn and phase test as the aim-text block near the top, so the
                // text and the aim line appear together.
                if ((this.gameState.turnOwner == 1 || Config.phase != 1) && this.gameState.aimLine.active == 1) {
                    // With aimAssist off, the trajectory is drawn as dots from aimLine points.
                    // With it on, a single bar joins guideStart and guideEnd.
                    if (!Config.aimAssist) {
                        // dotted trajectory
                        for (this.index = 1; this.index < this.gameState.aimLine.pointCount; ++this.index) {
                            // pointCount must not be larger than the size of points, or get
                            // throws. Point 0 is skipped here because it gets its own larger
                            // marker.
                            this.spriteBatch.drawSprite(this.gameState.aimLine.points.get(this.index).x, 
                                this.gameState.aimLine.points.get(this.index).y, 
                                AimLine.dotSize, 
                                AimLine.dotSize, 
                                GameResources.smallIconOne, 
                                0.5F);
                        }
                        
                        // The start point gets a 0.25-unit marker at full alpha. It is drawn after
                        // the dots so it covers any dot placed near it.
                        this.spriteBatch.drawSprite(this.gameState.aimLine.points.get(0).x, 
                            this.gameState.aimLine.points.get(0).y, 
                            0.25F, 
                            0.25F, 
                            GameResources.smallIconOne);
                    } else {
                        // single line between both anchors
                        this.index = 0;
                        // The aim line is centred on the midpoint of the anchors, is as long as
                        // their distance, and is turned to the angle of guideStart minus guideEnd.
                        // Anchors (2, 4) and (4, 4) give centre (3, 4) and length 2. Only aimLine
                        // point 0 gets a marker in this mode.
                        this.gameState.tempVector.x = this.gameState.guideStart.x;
                        this.gameState.tempVector.y = this.gameState.guideStart.y;
                        
                        // The bar is 0.5 thick and drawn at alpha 0.7. Its rotation is the angle
                        // of the vector from guideEnd to guideStart.
                        this.spriteBatch.drawSprite((this.gameState.guideStart.x + this.gameState.guideEnd.x) / 2.0F, 
                            (this.gameState.guideStart.y + this.gameState.guideEnd.y) / 2.0F, 
                            this.gameState.guideStart.distance(this.gameState.guideEnd), 
                            0.5F, 
                            this.gameState.tempVector.sub(this.gameState.guideEnd).angle(), 
                            GameResources.thinBar, 
                            0.7F);
                        
                        // index was set to 0 above, so this reads the first aim point.
                        this.spriteBatch.drawSprite(this.gameState.aimLine.points.get(this.index).x, 
                            this.gameState.aimLine.points.get(this.index).y, 
                            0.25F, 
                            0.25F, 
                            GameResources.smallIconTwo);
                    }
                    
                    // In phase 3 or 4 on turnOwner 2, tallSprite is drawn at the last peg with
                    // handPointer's size and the shot rotation.
                    if (Config.phase == 3 || Config.phase == 4) {
                        if (this.gameState.turnOwner == 2) {
                            // The hand sprite is placed on the last peg and rotated by shotAngle,
                            // so it turns with the current aim.
                            this.spriteBatch.drawSprite(this.gameState.balls.get(this.gameState.balls.size() - 1).position.x, 
                                this.gameState.balls.get(this.gameState.balls.size() - 1).position.y, 
                                this.gameState.handPointer.width, 
                                this.gameState.handPointer.height, 
                                this.gameState.shotAngle, 
                                GameResources.tallSprite);
                        }
                    }
                }
                
                // A 0.02-unit sprite at the origin is drawn on every frame that reaches this path.
                this.spriteBatch.drawSprite(0.0F, 0.0F, 0.02F, 0.02F, GameResources.smallIconOne);
                
                // The scoreboard appears only in phase 1. Its totals come from Config, not from
                // the round scores.
                if (this.gameState.winBanner.state == 1 || this.gameState.defeatBanner.state == 1) {
                    // The check requires a win or defeat banner to be shown, and then phase 1.
                    // Other phases skip the scoreboard even when a banner is up.
                    if (Config.phase == 1) {
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.itemsSheet);
                        
                        // Two equal slots centred at x 2.52 and 5.52, three units apart, one for
                        // each side.
                        this.spriteBatch.drawSprite(2.52F, 7.0F, 2.3F, 2.1F, GameResources.slotOne);
                        this.spriteBatch.drawSprite(5.52F, 7.0F, 2.3F, 2.1F, GameResources.slotOne);
                        
                        // The labels start 0.58 left of each slot's centre.
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "YOU", 1.94F, 8.4F, 0.5F, 0.5F);
                        GameResources.scoreDigitsA.drawText(this.spriteBatch, "CPU", 4.94F, 8.4F, 0.5F, 0.5F);
                        
                        // Centres the number on x 2.64, with 0.3 per character. For example, a
                        // total of 125 has 3 characters, so it starts at 2.64 - 0.45 = 2.19.
                        GameResources.scoreDigitsB.drawText(this.spriteBatch, 
                            String.valueOf(Config.playerTotal), 
                            2.64F - String.valueOf(Config.playerTotal).length() * 0.3F / 2.0F, 
                            7.0F, 
                            0.5F, 
                            0.7F);
                        
                        // The same centring on x 5.64. For example, a total of 7 starts at 5.64 -
                        // 0.15 = 5.49.
                        GameResources.scoreDigitsB.drawText(this.spriteBatch, 
                            String.valueOf(Config.cpuTotal), 
                            5.64F - String.valueOf(Config.cpuTotal).length() * 0.3F / 2.0F, 
                            7.0F, 
                            0.5F, 
                            0.7F);
                        
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.stapuSheet);
                        // After reopening stapuSheet, one faint 0.02-unit sprite at the origin is
                        // drawn at alpha 0.1.
                        this.spriteBatch.drawSprite(0.0F, 0.0F, 0.02F, 0.02F, GameResources.smallIconOne, 0.1F);
                    }
                }
                
                // Each star's y is fixed at 3 above the camera centre, and only its x comes from
                // the star's own position.
                if (this.gameState.firstStar.state == 1) {
                    this.spriteBatch.drawSprite(this.gameState.firstStar.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.gameState.firstStar.width, 
                        this.gameState.firstStar.height, 
                        GameResources.centerSprite);
                }
                
                // Same placement rule as the first star, with this star's size.
                if (this.gameState.secondStar.state == 1) {
                    this.spriteBatch.drawSprite(this.gameState.secondStar.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.gameState.secondStar.width, 
                        this.gameState.secondStar.height, 
                        GameResources.centerSprite);
                }
                
                // Same placement rule as the other two stars.
                if (this.gameState.thirdStar.state == 1) {
                    this.spriteBatch.drawSprite(this.gameState.thirdStar.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.gameState.thirdStar.width, 
                        this.gameState.thirdStar.height, 
                        GameResources.centerSprite);
                }
                
                // In order, the face is chosen by bonus 1, then by a tie outside phase 3, and
                // otherwise by phase 2 against any other phase.
                if (this.gameState.winBanner.state == 1) {
                    // Bonus 1 uses the tab style. bestTimeImproved 0 adds a small tab 1.2 right of
                    // and 0.4 above the button's anchor.
                    if (Config.bonus == 1) {
                        this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y, 
                            this.gameState.winBanner.diameter, 
                            this.gameState.winBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        if (Config.bestTimeImproved == 0) {
                            // The tab is 2.5 by 0.4 and placed 1.2 right of and 0.4 above the
                            // banner's position.
                            this.spriteBatch.drawSprite(this.gameState.winBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                        
                        // Lower sprite one banner height plus 0.5 below, as in the other banner
                        // blocks.
                        this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y - this.gameState.winBanner.launchY - 0.5F, 
                            this.gameState.winBanner.diameter, 
                            this.gameState.winBanner.launchY, 
                            GameResources.retryButton);
                    } else if (this.gameState.playerScore == this.gameState.opponentScore && Config.phase != 3) {
                        // Reached only when bonus is not 1, the scores are equal and the phase is
                        // not 3. A tie in phase 3 falls to the else branch.
                        this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y, 
                            this.gameState.winBanner.diameter, 
                            this.gameState.winBanner.launchY, 
                            GameResources.topRightBanner);
                        
                        this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y - this.gameState.winBanner.launchY - 0.5F, 
                            this.gameState.winBanner.diameter, 
                            this.gameState.winBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        // Phase 2 shows wideButtonTwo. Every other phase shows cornerButtonOne.
                        if (Config.phase == 2) {
                            this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y, 
                                this.gameState.winBanner.diameter, 
                                this.gameState.winBanner.launchY, 
                                GameResources.wideButtonTwo);
                        } else {
                            this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y, 
                                this.gameState.winBanner.diameter, 
                                this.gameState.winBanner.launchY, 
                                GameResources.cornerButtonOne);
                        }
                        
                        // Both faces in this branch share the same lower sprite.
                        this.spriteBatch.drawSprite(this.gameState.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.winBanner.position.y - this.gameState.winBanner.launchY - 0.5F, 
                            this.gameState.winBanner.diameter, 
                            this.gameState.winBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                // Unlike winBanner, this block has no tie case. Only bonus and phase choose the
                // face.
                if (this.gameState.loseBanner.state == 1) {
                    if (Config.bonus == 1) {
                        // Bonus 1 uses the same tab face and tab rule as the win banner.
                        this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y, 
                            this.gameState.loseBanner.diameter, 
                            this.gameState.loseBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        // The same 2.5-by-0.4 tab offset that winBanner uses.
                        if (Config.bestTimeImproved == 0) {
                            this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                        
                        this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y - this.gameState.loseBanner.launchY - 0.5F, 
                            this.gameState.loseBanner.diameter, 
                            this.gameState.loseBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        // Phase 2 shows wideButtonOne. Other phases show cornerButtonTwo.
                        if (Config.phase == 2) {
                            this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y, 
                                this.gameState.loseBanner.diameter, 
                                this.gameState.loseBanner.launchY, 
                                GameResources.wideButtonOne);
                        } else {
                            this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y, 
                                this.gameState.loseBanner.diameter, 
                                this.gameState.loseBanner.launchY, 
                                GameResources.cornerButtonTwo);
                        }
                        
                        // The lower sprite is shared by both phase faces.
                        this.spriteBatch.drawSprite(this.gameState.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.loseBanner.position.y - this.gameState.loseBanner.launchY - 0.5F, 
                            this.gameState.loseBanner.diameter, 
                            this.gameState.loseBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                // This banner ignores bonus and phase and depends only on whether the scores
                // match.
                if (this.gameState.defeatBanner.state == 1) {
                    // Unequal scores show wideButtonThree. A tie shows topRightBanner, as winBanner
                    // does.
                    if (this.gameState.playerScore != this.gameState.opponentScore) {
                        this.spriteBatch.drawSprite(this.gameState.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.defeatBanner.position.y, 
                            this.gameState.defeatBanner.diameter, 
                            this.gameState.defeatBanner.launchY, 
                            GameResources.wideButtonThree);
                        
                        this.spriteBatch.drawSprite(this.gameState.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.defeatBanner.position.y - this.gameState.defeatBanner.launchY - 0.5F, 
                            this.gameState.defeatBanner.diameter, 
                            this.gameState.defeatBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        this.spriteBatch.drawSprite(this.gameState.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.defeatBanner.position.y, 
                            this.gameState.defeatBanner.diameter, 
                            this.gameState.defeatBanner.launchY, 
                            GameResources.topRightBanner);
                        
                        this.spriteBatch.drawSprite(this.gameState.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.defeatBanner.position.y - this.gameState.defeatBanner.launchY - 0.5F, 
                            this.gameState.defeatBanner.diameter, 
                            this.gameState.defeatBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                // clearBanner falls into one of two branches: bonus 1 in phase 2 shows the time
                // tab, and every other case shows the level-based face.
                if (this.gameState.clearBanner.state == 1) {
                    // Only phase 2 with bonus 1 shows the elapsed time over this button. The
                    // text is drawn from itemsSheet, so the batch switches around it.
                    if (Config.phase == 2 && Config.bonus == 1) {
                        // Face and lower sprite are queued on stapuSheet before the switch, so the
                        // time text drawn after them lands on top.
                        this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y, 
                            this.gameState.clearBanner.diameter, 
                            this.gameState.clearBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y - this.gameState.clearBanner.launchY - 0.5F, 
                            this.gameState.clearBanner.diameter, 
                            this.gameState.clearBanner.launchY, 
                            GameResources.retryButton);
                        
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.itemsSheet);
                        
                        // Formats elapsedTime with three decimals using the default locale, so the
                        // decimal separator follows it. x moves left 0.2 per character. For
                        // example, 12.345 has 6 characters and starts 1.2 left of the banner's x.
                        GameResources.scoreDigitsB.drawText(this.spriteBatch, 
                            String.format("%.3f", Float.valueOf(GameScreen.instance.elapsedTime)), 
                            this.gameState.clearBanner.position.x - String.format("%.3f", Float.valueOf(GameScreen.instance.elapsedTime)).length() * 0.2F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y - 0.05F, 
                            0.4F, 
                            0.5F);
                        
                        // Reopens stapuSheet, because the tab below and all later blocks draw from
                        // it.
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.stapuSheet);
                        
                        // The tab is drawn after the time text, in the same place as on the win
                        // and lose banners.
                        if (Config.bestTimeImproved == 0) {
                            this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                    } else {
                        // Level 250 alone swaps upperButton for wideSlot.
                        if (this.gameState.level != 250) {
                            // Shifted 0.05 right, matching the offset used for introBanner.
                            this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x + 0.05F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y, 
                                this.gameState.clearBanner.diameter, 
                                this.gameState.clearBanner.launchY, 
                                GameResources.upperButton);
                        } else {
                            this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x + 0.05F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y, 
                                this.gameState.clearBanner.diameter, 
                                this.gameState.clearBanner.launchY, 
                                GameResources.wideSlot);
                        }
                        
                        // The lower sprite keeps the same 0.05 shift as the face above it.
                        this.spriteBatch.drawSprite(this.gameState.clearBanner.position.x + 0.05F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.clearBanner.position.y - this.gameState.clearBanner.launchY - 0.5F, 
                            this.gameState.clearBanner.diameter, 
                            this.gameState.clearBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                // The phase 0 extras are added first. The banner face is then chosen by phase and
                // bonus separately.
                if (this.gameState.failBanner.state == 1) {
                    // Phase 0 adds the centre badge from itemsSheet on top of the button drawn
                    // below.
                    if (Config.phase == 0) {
                        // A 0.1-unit sprite at (4, 13), above the 12-unit height the background
                        // covers.
                        this.spriteBatch.drawSprite(4.0F, 13.0F, 0.1F, 0.1F, GameResources.smallIconOne);
                        
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.itemsSheet);
                        // A 2.5-by-2.4 panel centred at (4, 6.5), just above the view's centre.
                        this.spriteBatch.drawSprite(4.0F, 6.5F, 2.5F, 2.4F, GameResources.largePanel);
                        this.spriteBatch.endBatch();
                        this.spriteBatch.beginBatch(GameResources.stapuSheet);
                    }
                    
                    // Phase 2 with bonus 1 uses cornerButtonTwo at the banner's exact position.
                    // Every other case uses a slightly shifted, shorter face.
                    if (Config.phase == 2 && Config.bonus == 1) {
                        this.spriteBatch.drawSprite(this.gameState.failBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.failBanner.position.y, 
                            this.gameState.failBanner.diameter, 
                            this.gameState.failBanner.launchY, 
                            GameResources.cornerButtonTwo);
                        
                        this.spriteBatch.drawSprite(this.gameState.failBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.failBanner.position.y - this.gameState.failBanner.launchY - 0.5F, 
                            this.gameState.failBanner.diameter, 
                            this.gameState.failBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        // The face is shifted 0.03 right and drawn 0.15 shorter than launchY. The
                        // lower sprite below uses the same adjusted size.
                        this.spriteBatch.drawSprite(this.gameState.failBanner.position.x + 0.03F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.failBanner.position.y, 
                            this.gameState.failBanner.diameter, 
                            this.gameState.failBanner.launchY - 0.15F, 
                            GameResources.upperButtonTwo);
                        
                        this.spriteBatch.drawSprite(this.gameState.failBanner.position.x + 0.03F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.failBanner.position.y - this.gameState.failBanner.launchY - 0.5F, 
                            this.gameState.failBanner.diameter, 
                            this.gameState.failBanner.launchY - 0.15F, 
                            GameResources.retryButton);
                        
                        // The bounds keep highscores indices between 3 and 247, e.g. level 4
                        // reads index 3, so the array needs at least 248 entries. A stored -1 adds
                        // the banner pair below the centre button.
                        if (this.gameState.level > 3 && 
                            this.gameState.level < 249 && 
                            Config.highscores[this.gameState.level - 1] == -1) {
                            
                            // The pair is fixed at x 4, stacked below y 4. For example, launchY 1
                            // puts lowerBanner at 4 - 1 - 0.5 = 2.5 and the lower sprite at 1.0.
                            this.spriteBatch.drawSprite(4.0F, 
                                4.0F - this.gameState.failBanner.launchY - 0.5F, 
                                this.gameState.failBanner.diameter, 
                                this.gameState.failBanner.launchY, 
                                GameResources.lowerBanner);
                            
                            this.spriteBatch.drawSprite(4.0F, 
                                4.0F - this.gameState.failBanner.launchY - 0.5F - this.gameState.failBanner.launchY - 0.5F, 
                                this.gameState.failBanner.diameter, 
                                this.gameState.failBanner.launchY, 
                                GameResources.retryButton);
                        }
                    }
                }
                
                // This is the third copy of the timeout drawing, reached here only when neither
                // early exit was taken.
                if (this.gameState.timeoutBanner.state == 1) {
                    if (Config.connectionStatus == 1) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.lowerButtonTwo);
                    } else if (Config.connectionStatus == 2) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.lowerButtonOne);
                    } else if (Config.connectionStatus == 3) {
                        this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y, 
                            this.gameState.timeoutBanner.diameter, 
                            this.gameState.timeoutBanner.launchY, 
                            GameResources.cornerButtonThree);
                    }
                    
                    this.spriteBatch.drawSprite(this.gameState.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.gameState.timeoutBanner.position.y - this.gameState.timeoutBanner.launchY - 0.5F, 
                        this.gameState.timeoutBanner.diameter, 
                        this.gameState.timeoutBanner.launchY, 
                        GameResources.retryButton);
                }
                
                // && binds tighter than ||, so turnOwner 1 always passes and turnOwner 2 passes
                // only outside phase 1. The hint block at the top of the method uses the same
                // test.
                if (!this.gameState.paused && 
                    this.gameState.handPointer.active == 1 && 
                    this.gameState.handPointer.finished == 0 && 
                    (this.gameState.turnOwner == 1 || (this.gameState.turnOwner == 2 && Config.phase != 1)) && 
                    Config.tutorialEnabled) {
                    
                    // A 10-wide strip across the view, centred just under the top edge of the hand
                    // pointer at alpha 0.3. It is drawn only in handPointer state 0.
                    if (this.gameState.handPointer.state == 0) {
                        this.spriteBatch.drawSprite(4.0F, 
                            this.gameState.handPointer.position.y + this.gameState.handPointer.height / 2.0F - 0.05F, 
                            10.0F, 
                            0.4F, 
                            GameResources.retryButton, 
                            0.3F);
                    }
                    
                    // The hand is drawn 0.9 right of and 0.6 below the pointer's position, turned
                    // 45 degrees, with the pointer's own alpha so it can fade.
                    this.spriteBatch.drawSprite(this.gameState.handPointer.position.x + 0.9F, 
                        this.gameState.handPointer.position.y - 0.6F, 
                        1.0F, 
                        3.6F, 
                        45.0F, 
                        GameResources.restartButton, 
                        this.gameState.handPointer.alpha);
                    
                    // A 0.1-unit sprite at (9, 13), outside the background's 8-by-12 area.
                    this.spriteBatch.drawSprite(9.0F, 13.0F, 0.1F, 0.1F, GameResources.progressBar);
                }
                
                // Shown only with connectionStatus 0, roundState 0, reactionsEnabled set and the last peg exactly
                // at (4.0, 3.0).
                if (Config.connectionStatus == 0 && 
                    this.gameState.roundState == 0 && 
                    this.gameState.reactionsEnabled && 
                    this.gameState.balls.get(this.gameState.balls.size() - 1).position.x == 4.0F && 
                    this.gameState.balls.get(this.gameState.balls.size() - 1).position.y == 3.0F) {
                    
                    // Six 0.8-unit buttons in two columns (x 6 and 7) and three rows (y 1.9, 2.9,
                    // 3.9). Indices run 0 and 1 along the bottom row, 2 and 3 back along the
                    // middle row, and 4 and 5 along the top, so colorButtons needs at least six
                    // entries.
                    this.spriteBatch.drawSprite(6.0F, 1.9F, 0.8F, 0.8F, GameResources.colorButtons[0]);
                    this.spriteBatch.drawSprite(7.0F, 1.9F, 0.8F, 0.8F, GameResources.colorButtons[1]);
                    this.spriteBatch.drawSprite(7.0F, 2.9F, 0.8F, 0.8F, GameResources.colorButtons[2]);
                    this.spriteBatch.drawSprite(6.0F, 2.9F, 0.8F, 0.8F, GameResources.colorButtons[3]);
                    this.spriteBatch.drawSprite(6.0F, 3.9F, 0.8F, 0.8F, GameResources.colorButtons[4]);
                    this.spriteBatch.drawSprite(7.0F, 3.9F, 0.8F, 0.8F, GameResources.colorButtons[5]);
                    
                    // A wide button centred under the grid, between its two columns at x 6.5.
                    this.spriteBatch.drawSprite(6.5F, 0.9F, 2.6F, 0.65F, GameResources.playButton);
                }
                
                // gauge.frame is used directly as a colorButtons index, so it must stay within
                // that array's bounds whenever visible is non-zero.
                if (this.gameState.gauge.visible != 0) {
                    this.spriteBatch.drawSprite(this.gameState.gauge.position.x, 
                        this.gameState.gauge.position.y, 
                        this.gameState.gauge.width, 
                        this.gameState.gauge.height, 
                        GameResources.colorButtons[this.gameState.gauge.frame]);
                }
                
                if (this.gameState.paused) {
                    // bonusFlag 0 picks mainPanel, and any other value picks bottomBanner, in the
                    // same place and size.
                    if (this.gameState.bonusFlag == 0) {
                        this.spriteBatch.drawSprite(4.0F, 5.0F, 6.5F, 1.87F, GameResources.mainPanel);
                    } else {
                        this.spriteBatch.drawSprite(4.0F, 5.0F, 6.5F, 1.87F, GameResources.bottomBanner);
                    }
                    
                    // The lower panel is placed 3 units below the upper one at the same
                    // 6.5-by-1.87 size.
                    this.spriteBatch.drawSprite(4.0F, 2.0F, 6.5F, 1.87F, GameResources.retryButton);
                }
                
                // tapPointer is the last sprite on this path, drawn after the pause panel.
                if (this.gameState.tapPointer.state == 1) {
                    // Drawn last before the batch ends, so it sits above the pause panels.
                    this.spriteBatch.drawSprite(this.gameState.tapPointer.position.x, 
                        this.gameState.tapPointer.position.y, 
                        this.gameState.tapPointer.width, 
                        this.gameState.tapPointer.height, 
                        GameResources.tallSprite);
                }
                
                // Ends the final batch and turns blending off, which matches the setup at the
                // start of draw().
                this.spriteBatch.endBatch();
                this.gl.glDisable(GL11.GL_BLEND);
            }
        }
    }
}
