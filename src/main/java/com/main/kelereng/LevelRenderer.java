package com.main.kelereng;

import java.util.Random;

import com.game.engine.framework.graphics.SpriteBatch;
import com.game.engine.framework.graphics.Viewport;
import com.game.engine.framework.gl.GLGraphics;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renders the level frame from GameState and Config in the units of an 8 by 12 viewport. It keeps
 * no per-frame state beyond its scratch fields.
 */
public final class LevelRenderer {
    private Segment currentSegment;
    private GLGraphics surface;
    private GL11 gl;
    private float barWidth;
    private float barHeight;
    /**
     * index and count are scratch fields shared by the peg loops and the trail loop. After draw()
     * they hold whatever the last loop left.
     */
    private int index;
    private int count;
    private GameState game;
    private SpriteBatch painter;
    Viewport camera;
    
    public LevelRenderer(GLGraphics surface, SpriteBatch painter, GameState game) {
        this.surface = surface;
        this.game = game;
        // The view is 8 units wide and 12 tall, and the fixed coordinates in draw() assume this
        // size. For example, the background panel drawn at (4, 6) with size 8 by 12 matches it.
        this.camera = new Viewport(surface, 8.0F, 12.0F);
        this.camera.zoom = 1.0F;
        this.painter = painter;
        
        new Random();
    }
    
    /**
     * Draws one frame in a fixed order: background, hints, shadows, pegs, then one of three HUD
     * paths chosen by firstShotFlag and the launcher state. All state is read from game and Config
     * on each call.
     */
    public final void draw() {
        // The GL handle is fetched again every frame, and the glDisable calls at the end use this
        // same reference.
        this.gl = this.surface.getGL();
        // 3042 = GL_BLEND, 770/771 = GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
        this.gl.glEnable(3042);
        this.gl.glBlendFunc(770, 771);
        // Blending is on and this batch is open from here. Each of the three exit paths at the end
        // calls endBatch and disables blending again.
        this.painter.beginBatch(GameResources.stapuSheet);
        
        this.painter.drawSprite(4.0F, 6.0F, 8.0F, 12.0F, GameResources.leftPanel);
        
        // tutorial hints
        if (!this.game.paused && 
            this.game.handPointer.active == 1 && 
            this.game.handPointer.finished == 0 && 
            (this.game.turnOwner == 1 || this.game.turnOwner == 2 && Config.phase != 1) && 
            Config.vibrationEnabled) {
            
            // Mode 0 shows one label, and only when the launcher is at stage 1, the trail is not
            // active, the last peg rests at y exactly 3.0 and modeFlag is 0. Other modes pick
            // their hint from launcher.stage.
            if (this.game.handPointer.state == 0) {
                if (this.game.introBanner.finished == 1 && 
                    this.game.aimLine.active != 1 && 
                    this.game.balls.get(this.game.balls.size() - 1).position.y == 3.0F && 
                    this.game.lineMoveCommitted == 0) {
                    
                    // The hint regions come from itemsSheet, so the open batch is closed and a new
                    // one begun on that sheet. Reopening on stapuSheet afterwards lets the draws
                    // that follow keep using it. Every sheet switch in this method keeps this
                    // order.
                    this.painter.endBatch();
                    this.painter.beginBatch(GameResources.itemsSheet);
                    this.painter.drawSprite(4.05F, 7.15F, 5.0F, 0.5F, GameResources.wideLabelTwo);
                    this.painter.endBatch();
                    this.painter.beginBatch(GameResources.stapuSheet);
                }
            } else if (this.game.introBanner.finished == 1 && 
                this.game.aimLine.active != 1 && 
                this.game.balls.get(this.game.balls.size() - 1).position.y == 3.0F) {
                
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.itemsSheet);
                
                // maxHits 0 shows the "PULL FINGER" hint, 1 or 4 and up show a blank string, and
                // every other value (2, 3 or negative) shows "MORE PULL MORE POWER" with its
                // label.
                if (this.game.clearedCount == 0) {
                    GameResources.scoreDigitsA.drawText(this.painter, "PULL FINGER", 2.1F, 7.2F, 0.4F, 0.4F);
                    this.painter.drawSprite(4.07F, 6.4F, 3.0F, 0.5F, GameResources.labelOne);
                } else if (this.game.clearedCount >= 4 || this.game.clearedCount == 1) {
                    GameResources.scoreDigitsA.drawText(this.painter, " ", 1.2F, 6.0F, 0.3F, 0.3F);
                } else {
                    GameResources.scoreDigitsA.drawText(this.painter, "MORE PULL MORE POWER", 1.22F, 7.85F, 0.3F, 0.3F);
                    this.painter.drawSprite(4.05F, 7.2F, 6.0F, 0.43F, GameResources.wideLabel);
                }
                
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.stapuSheet);
            } else if (this.game.introBanner.finished == 0) {
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.itemsSheet);
                this.painter.drawSprite(4.06F, 5.4F, 4.6F, 0.5F, GameResources.labelFour);
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.stapuSheet);
            }
        }
        
        // Unlike the hint block above, this does not check paused or the ball's state, and any
        // turn owner passes when gameMode is not 1.
        if ((this.game.turnOwner == 1 || Config.phase != 1) && 
            Config.vibrationEnabled && 
            this.game.aimLine.active == 1) {
            
            this.painter.endBatch();
            this.painter.beginBatch(GameResources.itemsSheet);
            
            // "AIM & RELEASE" appears only when maxHits is 0 or lower and the last peg is at y 0.8
            // or below. For example, maxHits 1 at y 0.5 gets the blank string, and maxHits 0 at y
            // 1.0 gets "PULL MORE".
            if (this.game.balls.get(this.game.balls.size() - 1).position.y > 0.8F && this.game.clearedCount < 2) {
                GameResources.scoreDigitsA.drawText(this.painter, " PULL MORE ", 2.05F, 7.2F, 0.4F, 0.4F);
                this.painter.drawSprite(4.1F, 6.4F, 2.7F, 0.5F, GameResources.labelTwo);
            } else if (this.game.clearedCount > 0) {
                GameResources.scoreDigitsA.drawText(this.painter, " ", 1.7F, 6.0F, 0.4F, 0.4F);
            } else {
                GameResources.scoreDigitsA.drawText(this.painter, "AIM & RELEASE", 1.65F, 7.2F, 0.4F, 0.4F);
                this.painter.drawSprite(4.05F, 6.4F, 4.8F, 0.5F, GameResources.labelThree);
            }
            
            this.painter.endBatch();
            this.painter.beginBatch(GameResources.stapuSheet);
        }
        
        // Every frame reads the last element of pegs here and in several tests below, so the list
        // must never be empty or get(size() - 1) throws IndexOutOfBoundsException. The strip sits
        // 3.0 above that peg's height, e.g. a height of 0.5 puts it at y 3.5, drawn at alpha
        // fadeAlpha.
        this.painter.drawSprite(4.0F, 
            this.game.balls.get(this.game.balls.size() - 1).fallHeight + 3.0F, 
            10.0F, 
            0.4F, 
            GameResources.retryButton, 
            this.game.fadeAlpha);
        
        // count is taken once before the loop. The loop stops at count - 1 because the last peg's
        // shadow comes from its own handling in the marble pass. All shadows are drawn before any
        // marble, so every marble is drawn after them.
        this.count = this.game.balls.size();
        
        // shadows of all pegs except the last one
        for (this.index = 0; this.index < this.count - 1; ++this.index) {
            this.currentSegment = this.game.balls.get(this.index);
            
            // In levelMode 1, pegs 3 to 6 stay hidden until either score rises above 0. The marble
            // pass uses the same rule, so a hidden peg gets neither shadow nor marble.
            if (this.game.level == 1) {
                if (this.game.playerScore > 0 || 
                    this.game.opponentScore > 0 || 
                    (this.index != 3 && this.index != 4 && this.index != 5 && this.index != 6)) {
                    
                    this.painter.drawSprite(this.currentSegment.position.x, this.currentSegment.position.y - 0.1F, 0.4F, 0.4F, GameResources.nextButton);
                }
            } else {
                this.painter.drawSprite(this.currentSegment.position.x, this.currentSegment.position.y - 0.1F, 0.4F, 0.4F, GameResources.nextButton);
            }
        }
        
        this.barWidth = 12.0F;
        // 12 / 1.64 ≈ 7.32, so the splash frames keep a 1.64 : 1 width-to-height ratio.
        this.barHeight = this.barWidth / 1.64F;
        this.count = this.game.balls.size();
        
        for (this.index = 0; this.index < this.count; ++this.index) {
            this.currentSegment = this.game.balls.get(this.index);
            
            // The last peg is handled here only while unpaused and either launcher.stage is 1 or
            // levelMode is neither 0 nor 1. Otherwise the else-if below does not cover it, since
            // it takes only indices before count - 1, and the last peg draws nothing.
            if (!this.game.paused && 
                this.index == this.count - 1 && 
                (this.game.introBanner.finished == 1 || 
                 (this.game.level != 1 && this.game.level != 0))) {
                
                // In gameMode 1 while winnerSide is 0, the slot image follows turnOwner:
                // fieldSlotTwo for 2, fieldSlotOne for any other value.
                if (Config.phase == 1 && this.game.winner == 0) {
                    if (this.game.turnOwner == 2) {
                        this.painter.drawSprite(6.5F, 2.8F, 3.0F, 1.8F, GameResources.fieldSlotTwo);
                    } else {
                        this.painter.drawSprite(6.5F, 2.8F, 3.0F, 1.8F, GameResources.fieldSlotOne);
                    }
                }
                
                // Exact float equality: this runs only when the last peg sits precisely at (4.0,
                // 3.0) and roundState is 0, the same spot the colour-button test requires.
                if (this.currentSegment.position.x == 4.0F && 
                    this.currentSegment.position.y == 3.0F && 
                    this.game.roundState == 0) {
                    
                    this.painter.endBatch();
                    this.painter.beginBatch(GameResources.handsSheet);
                    
                    // With the tutorial on and mode not 1, the full splash frame is drawn only
                    // when cannonReady is 1. Otherwise only a 0.1-unit sprite at alpha 0.1 is
                    // drawn at (9, 14).
                    if (this.game.handPointer.state != 1 && Config.vibrationEnabled) {
                        if (this.game.lineMoved != 1) {
                            this.painter.drawSprite(9.0F, 14.0F, 0.1F, 0.1F, GameResources.splashFrames.frame(0.0F, 0), 0.1F);
                        } else {
                            this.painter.drawSprite(3.0F, 1.0F, this.barWidth, this.barHeight, GameResources.splashFrames.frame(0.0F, 0));
                        }
                    } else {
                        this.painter.drawSprite(3.0F, 1.0F, this.barWidth, this.barHeight, GameResources.splashFrames.frame(0.0F, 0));
                    }
                    
                    this.painter.endBatch();
                    this.painter.beginBatch(GameResources.stapuSheet);
                } else if (this.currentSegment.velocity.y != 0.0F || 
                           this.currentSegment.velocity.x != 0.0F || 
                           this.currentSegment.position.y > 3.0F) {
                    
                    if (this.currentSegment.position.y > 3.0F) {
                        // The float compare is exact, so only a size holding exactly 0.4F takes
                        // the else branch. Other sizes lower the shadow by (size - 0.4) * 2, e.g.
                        // 0.6 gives 0.4; a size of 0.4 lowers it by size / 4 = 0.1, the same
                        // offset the resting shadows use.
                        if (this.currentSegment.mass != 0.4F) {
                            this.painter.drawSprite(this.currentSegment.position.x, 
                                this.currentSegment.position.y - (this.currentSegment.mass - 0.4F) * 2.0F, 
                                this.currentSegment.mass, 
                                this.currentSegment.mass, 
                                GameResources.nextButton);
                        } else {
                            this.painter.drawSprite(this.currentSegment.position.x, 
                                this.currentSegment.position.y - this.currentSegment.mass / 4.0F, 
                                this.currentSegment.mass, 
                                this.currentSegment.mass, 
                                GameResources.nextButton);
                        }
                        
                        this.painter.drawSprite(this.currentSegment.position.x, 
                            this.currentSegment.position.y, 
                            this.currentSegment.mass, 
                            this.currentSegment.mass, 
                            GameResources.centerMarble);
                    }
                } else {
                    if (this.game.roundState == 0) {
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.handsSheet);
                        
                        // x / 4 > 1 holds only for x above 4. On this side the two lowest frames
                        // move left by x / 3.5 instead of a flat 1.0, e.g. x 6 draws at about 4.29
                        // rather than 5.
                        if (this.currentSegment.position.x / 4.0F > 1.0F) {
                            // Frames step down with height: y in (2.7, 3.0) gives frame 0, (2.2,
                            // 2.7] frame 1, (1.7, 2.2] frame 2, (1.2, 1.7] frame 3, and 1.2 or
                            // lower frame 4. A y of exactly 3.0 fails the first test and gets
                            // frame 1.
                            if (this.currentSegment.position.y > 2.7F && this.currentSegment.position.y < 3.0F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(0.0F, 0));
                            } else if (this.currentSegment.position.y > 2.2F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(1.0F, 0));
                            } else if (this.currentSegment.position.y > 1.7F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(2.0F, 0));
                            } else if (this.currentSegment.position.y > 1.2F) {
                                this.painter.drawSprite(this.currentSegment.position.x - this.currentSegment.position.x / 3.5F * 1.0F, 
                                    0.7F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(3.0F, 0));
                            } else {
                                this.painter.drawSprite(this.currentSegment.position.x - this.currentSegment.position.x / 3.5F * 1.0F, 
                                    0.5F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(4.0F, 0));
                            }
                        } else {
                            // Same height bands as the branch above, but every frame is drawn at x
                            // - 1.0.
                            if (this.currentSegment.position.y > 2.7F && this.currentSegment.position.y < 3.0F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(0.0F, 0));
                            } else if (this.currentSegment.position.y > 2.2F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(1.0F, 0));
                            } else if (this.currentSegment.position.y > 1.7F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    1.0F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(2.0F, 0));
                            } else if (this.currentSegment.position.y > 1.2F) {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    0.7F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(3.0F, 0));
                            } else {
                                this.painter.drawSprite(this.currentSegment.position.x - 1.0F, 
                                    0.5F, 
                                    this.barWidth, 
                                    this.barHeight, 
                                    this.game.shotAngle, 
                                    GameResources.splashFrames.frame(4.0F, 0));
                            }
                        }
                        
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.stapuSheet);
                    }
                }
            } else if (this.index < this.count - 1) {
                if (this.game.level == 1) {
                    if (this.game.playerScore > 0 || 
                        this.game.opponentScore > 0 || 
                        (this.index != 3 && this.index != 4 && this.index != 5 && this.index != 6)) {
                        
                        // spriteIndex must be a valid index into marbleSprites or the lookup
                        // throws ArrayIndexOutOfBoundsException.
                        this.painter.drawSprite(this.currentSegment.position.x, 
                            this.currentSegment.position.y, 
                            0.4F, 
                            0.4F, 
                            GameResources.marbleSprites[this.currentSegment.hitCount]);
                    }
                } else {
                    this.painter.drawSprite(this.currentSegment.position.x, 
                        this.currentSegment.position.y, 
                        0.4F, 
                        0.4F, 
                        GameResources.marbleSprites[this.currentSegment.hitCount]);
                }
            }
        }
        
        // Drawn only when the cannon reports ready and is visible, in gameMode above 2 with
        // bannerStyle 0.
        if (this.game.cannon.isActive() && 
            Config.phase > 2 && 
            Config.sessionFlag == 0 && 
            this.game.cannon.visible == 1) {
            
            // camera.position.y - viewHeight / 2 is the world y of the view's bottom edge, so the
            // object's y counts up from that edge and the sprite keeps its place on screen while
            // the camera moves. With the camera at y 6 and a 12-unit view, an object at y 2 draws
            // at world y 2; with the camera at y 10 it draws at 6. Every HUD object below uses the
            // same conversion.
            this.painter.drawSprite(this.game.cannon.position.x, 
                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.cannon.position.y, 
                this.game.cannon.width, 
                this.game.cannon.height, 
                GameResources.wideSlotTwo);
            
            // The second sprite sits one object height plus 0.5 below the first; for a height of
            // 1.0 that is 1.5 units lower. Each HUD object below repeats this pair of draws.
            this.painter.drawSprite(this.game.cannon.position.x, 
                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.cannon.position.y - this.game.cannon.height - 0.5F, 
                this.game.cannon.width, 
                this.game.cannon.height, 
                GameResources.retryButton);
        }
        
        // Shares the gameMode above 2 and bannerStyle 0 condition with the cannon block above.
        if (this.game.modeChoice == 0 && 
            this.game.turnOwner == 1 && 
            Config.phase > 2 && 
            Config.sessionFlag == 0) {
            
            this.painter.drawSprite(4.0F, 3.25F, 5.0F, 2.75F, GameResources.infoPanel);
            this.painter.drawSprite(4.0F, 0.75F, 5.0F, 1.37F, GameResources.retryButton);
        }
        
        // With firstShotFlag 0 the frame ends after the spawner and helper ball. The launcher,
        // bumpers, trail and pause panel are not drawn.
        if (this.game.modeChoice == 0) {
            if (this.game.timeoutBanner.state == 1) {
                if (Config.sessionFlag == 1) {
                    this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                        this.game.timeoutBanner.diameter, 
                        this.game.timeoutBanner.launchY, 
                        GameResources.lowerButtonTwo);
                } else if (Config.sessionFlag == 2) {
                    this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                        this.game.timeoutBanner.diameter, 
                        this.game.timeoutBanner.launchY, 
                        GameResources.lowerButtonOne);
                } else if (Config.sessionFlag == 3) {
                    this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                        this.game.timeoutBanner.diameter, 
                        this.game.timeoutBanner.launchY, 
                        GameResources.cornerButtonThree);
                }
                
                this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                    this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y - this.game.timeoutBanner.launchY - 0.5F, 
                    this.game.timeoutBanner.diameter, 
                    this.game.timeoutBanner.launchY, 
                    GameResources.retryButton);
            }
            
            if (this.game.tapPointer.state == 1) {
                this.painter.drawSprite(this.game.tapPointer.position.x, 
                    this.game.tapPointer.position.y, 
                    this.game.tapPointer.width, 
                    this.game.tapPointer.height, 
                    GameResources.tallSprite);
            }
            
            this.painter.endBatch();
            this.gl.glDisable(3042);
        } else {
            // A fresh stapuSheet batch is opened for the launcher banner. gameMode 0 or 3, and
            // gameMode 2 with variant 1, use the right banner. gameMode 1, 4, and gameMode 2 with
            // variant 0, use the left one. Any other combination draws only the lower sprite.
            if (this.game.introBanner.state == 1) {
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.stapuSheet);
                
                if (Config.phase == 0 || Config.phase == 3) {
                    this.painter.drawSprite(this.game.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.introBanner.position.y, 
                        this.game.introBanner.diameter, 
                        this.game.introBanner.launchY, 
                        GameResources.bottomRightBanner);
                } else if (Config.phase == 1 || (Config.phase == 2 && Config.bonus == 0) || Config.phase == 4) {
                    this.painter.drawSprite(this.game.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.introBanner.position.y, 
                        this.game.introBanner.diameter, 
                        this.game.introBanner.launchY, 
                        GameResources.bottomLeftBanner);
                } else if (Config.phase == 2 && Config.bonus == 1) {
                    this.painter.drawSprite(this.game.introBanner.position.x + 0.05F, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.introBanner.position.y, 
                        this.game.introBanner.diameter, 
                        this.game.introBanner.launchY, 
                        GameResources.bottomRightBanner);
                }
                
                this.painter.drawSprite(this.game.introBanner.position.x + 0.05F, 
                    this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.introBanner.position.y - this.game.introBanner.launchY - 0.5F, 
                    this.game.introBanner.diameter, 
                    this.game.introBanner.launchY, 
                    GameResources.retryButton);
                
                this.painter.endBatch();
                this.painter.beginBatch(GameResources.stapuSheet);
            }
            
            // In launcher stage 0 with levelMode 0 or 1, only the spawner and helper ball are
            // added before the frame ends.
            if (this.game.introBanner.finished == 0 && 
                (this.game.level == 1 || this.game.level == 0)) {
                
                if (this.game.timeoutBanner.state == 1) {
                    if (Config.sessionFlag == 1) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.lowerButtonTwo);
                    } else if (Config.sessionFlag == 2) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.lowerButtonOne);
                    } else if (Config.sessionFlag == 3) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.cornerButtonThree);
                    }
                    
                    this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y - this.game.timeoutBanner.launchY - 0.5F, 
                        this.game.timeoutBanner.diameter, 
                        this.game.timeoutBanner.launchY, 
                        GameResources.retryButton);
                }
                
                if (this.game.tapPointer.state == 1) {
                    this.painter.drawSprite(this.game.tapPointer.position.x, 
                        this.game.tapPointer.position.y, 
                        this.game.tapPointer.width, 
                        this.game.tapPointer.height, 
                        GameResources.tallSprite);
                }
                
                this.painter.endBatch();
                this.gl.glDisable(3042);
            } else {
                if ((this.game.turnOwner == 1 || Config.phase != 1) && this.game.aimLine.active == 1) {
                    // Dotted mode draws points 1 to pointCount - 1 at alpha 0.5, then point 0 at
                    // 0.25 units after them. points must hold at least pointCount entries, and at
                    // least one for that last draw.
                    if (!Config.aimAssist) {
                        // dotted trajectory
                        for (this.index = 1; this.index < this.game.aimLine.pointCount; ++this.index) {
                            this.painter.drawSprite(this.game.aimLine.points.get(this.index).x, 
                                this.game.aimLine.points.get(this.index).y, 
                                AimLine.stepSize, 
                                AimLine.stepSize, 
                                GameResources.smallIconOne, 
                                0.5F);
                        }
                        
                        this.painter.drawSprite(this.game.aimLine.points.get(0).x, 
                            this.game.aimLine.points.get(0).y, 
                            0.25F, 
                            0.25F, 
                            GameResources.smallIconOne);
                    } else {
                        // single line between both anchors
                        this.index = 0;
                        // The aim line is centred on the midpoint of the anchors, is as long as
                        // their distance, and is turned to the angle of A minus B. Anchors (2, 4)
                        // and (4, 4) give centre (3, 4) and length 2. Only trail point 0 gets a
                        // marker in this mode.
                        this.game.tempVector.x = this.game.guideStart.x;
                        this.game.tempVector.y = this.game.guideStart.y;
                        
                        this.painter.drawSprite((this.game.guideStart.x + this.game.guideEnd.x) / 2.0F, 
                            (this.game.guideStart.y + this.game.guideEnd.y) / 2.0F, 
                            this.game.guideStart.distance(this.game.guideEnd), 
                            0.5F, 
                            this.game.tempVector.sub(this.game.guideEnd).angle(), 
                            GameResources.thinBar, 
                            0.7F);
                        
                        this.painter.drawSprite(this.game.aimLine.points.get(this.index).x, 
                            this.game.aimLine.points.get(this.index).y, 
                            0.25F, 
                            0.25F, 
                            GameResources.smallIconTwo);
                    }
                    
                    // In gameMode 3 or 4 on turnOwner 2, tallSprite is drawn at the last peg with
                    // the main ball's size and the shot rotation.
                    if (Config.phase == 3 || Config.phase == 4) {
                        if (this.game.turnOwner == 2) {
                            this.painter.drawSprite(this.game.balls.get(this.game.balls.size() - 1).position.x, 
                                this.game.balls.get(this.game.balls.size() - 1).position.y, 
                                this.game.handPointer.width, 
                                this.game.handPointer.height, 
                                this.game.shotAngle, 
                                GameResources.tallSprite);
                        }
                    }
                }
                
                this.painter.drawSprite(0.0F, 0.0F, 0.02F, 0.02F, GameResources.smallIconOne);
                
                // The scoreboard appears only in gameMode 1. Its totals come from Config, not from
                // the round scores.
                if (this.game.winBanner.state == 1 || this.game.defeatBanner.state == 1) {
                    if (Config.phase == 1) {
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.itemsSheet);
                        
                        this.painter.drawSprite(2.52F, 7.0F, 2.3F, 2.1F, GameResources.slotOne);
                        this.painter.drawSprite(5.52F, 7.0F, 2.3F, 2.1F, GameResources.slotOne);
                        
                        GameResources.scoreDigitsA.drawText(this.painter, "YOU", 1.94F, 8.4F, 0.5F, 0.5F);
                        GameResources.scoreDigitsA.drawText(this.painter, "CPU", 4.94F, 8.4F, 0.5F, 0.5F);
                        
                        // Centres the number using 0.3 per character. playerTotal 12 gives "12"
                        // and x = 2.64 - 2 * 0.3 / 2 = 2.34.
                        GameResources.scoreDigitsB.drawText(this.painter, 
                            new StringBuilder(String.valueOf(Config.playerTotal)).toString(), 
                            2.64F - new StringBuilder(String.valueOf(Config.playerTotal)).toString().length() * 0.3F / 2.0F, 
                            7.0F, 
                            0.5F, 
                            0.7F);
                        
                        GameResources.scoreDigitsB.drawText(this.painter, 
                            new StringBuilder(String.valueOf(Config.cpuTotal)).toString(), 
                            5.64F - new StringBuilder(String.valueOf(Config.cpuTotal)).toString().length() * 0.3F / 2.0F, 
                            7.0F, 
                            0.5F, 
                            0.7F);
                        
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.stapuSheet);
                        this.painter.drawSprite(0.0F, 0.0F, 0.02F, 0.02F, GameResources.smallIconOne, 0.1F);
                    }
                }
                
                if (this.game.sparkA.state == 1) {
                    this.painter.drawSprite(this.game.sparkA.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.game.sparkA.offsetX, 
                        this.game.sparkA.offsetY, 
                        GameResources.centerSprite);
                }
                
                if (this.game.sparkB.state == 1) {
                    this.painter.drawSprite(this.game.sparkB.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.game.sparkB.offsetX, 
                        this.game.sparkB.offsetY, 
                        GameResources.centerSprite);
                }
                
                if (this.game.sparkC.state == 1) {
                    this.painter.drawSprite(this.game.sparkC.position.x, 
                        this.camera.position.y + 3.0F, 
                        this.game.sparkC.offsetX, 
                        this.game.sparkC.offsetY, 
                        GameResources.centerSprite);
                }
                
                if (this.game.winBanner.state == 1) {
                    // Variant 1 uses the tab style. showTab 0 adds a small tab 1.2 right of and
                    // 0.4 above the button's anchor.
                    if (Config.bonus == 1) {
                        this.painter.drawSprite(this.game.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y, 
                            this.game.winBanner.diameter, 
                            this.game.winBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        if (Config.bestTimeImproved == 0) {
                            this.painter.drawSprite(this.game.winBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                        
                        this.painter.drawSprite(this.game.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y - this.game.winBanner.launchY - 0.5F, 
                            this.game.winBanner.diameter, 
                            this.game.winBanner.launchY, 
                            GameResources.retryButton);
                    } else if (this.game.playerScore == this.game.opponentScore && Config.phase != 3) {
                        this.painter.drawSprite(this.game.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y, 
                            this.game.winBanner.diameter, 
                            this.game.winBanner.launchY, 
                            GameResources.topRightBanner);
                        
                        this.painter.drawSprite(this.game.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y - this.game.winBanner.launchY - 0.5F, 
                            this.game.winBanner.diameter, 
                            this.game.winBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        if (Config.phase == 2) {
                            this.painter.drawSprite(this.game.winBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y, 
                                this.game.winBanner.diameter, 
                                this.game.winBanner.launchY, 
                                GameResources.wideButtonTwo);
                        } else {
                            this.painter.drawSprite(this.game.winBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y, 
                                this.game.winBanner.diameter, 
                                this.game.winBanner.launchY, 
                                GameResources.cornerButtonOne);
                        }
                        
                        this.painter.drawSprite(this.game.winBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.winBanner.position.y - this.game.winBanner.launchY - 0.5F, 
                            this.game.winBanner.diameter, 
                            this.game.winBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                if (this.game.loseBanner.state == 1) {
                    if (Config.bonus == 1) {
                        this.painter.drawSprite(this.game.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y, 
                            this.game.loseBanner.diameter, 
                            this.game.loseBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        if (Config.bestTimeImproved == 0) {
                            this.painter.drawSprite(this.game.loseBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                        
                        this.painter.drawSprite(this.game.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y - this.game.loseBanner.launchY - 0.5F, 
                            this.game.loseBanner.diameter, 
                            this.game.loseBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        if (Config.phase == 2) {
                            this.painter.drawSprite(this.game.loseBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y, 
                                this.game.loseBanner.diameter, 
                                this.game.loseBanner.launchY, 
                                GameResources.wideButtonOne);
                        } else {
                            this.painter.drawSprite(this.game.loseBanner.position.x, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y, 
                                this.game.loseBanner.diameter, 
                                this.game.loseBanner.launchY, 
                                GameResources.cornerButtonTwo);
                        }
                        
                        this.painter.drawSprite(this.game.loseBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.loseBanner.position.y - this.game.loseBanner.launchY - 0.5F, 
                            this.game.loseBanner.diameter, 
                            this.game.loseBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                if (this.game.defeatBanner.state == 1) {
                    // Unequal scores show wideButtonThree. A tie shows topRightBanner, as the left
                    // bumper does.
                    if (this.game.playerScore != this.game.opponentScore) {
                        this.painter.drawSprite(this.game.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.defeatBanner.position.y, 
                            this.game.defeatBanner.diameter, 
                            this.game.defeatBanner.launchY, 
                            GameResources.wideButtonThree);
                        
                        this.painter.drawSprite(this.game.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.defeatBanner.position.y - this.game.defeatBanner.launchY - 0.5F, 
                            this.game.defeatBanner.diameter, 
                            this.game.defeatBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        this.painter.drawSprite(this.game.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.defeatBanner.position.y, 
                            this.game.defeatBanner.diameter, 
                            this.game.defeatBanner.launchY, 
                            GameResources.topRightBanner);
                        
                        this.painter.drawSprite(this.game.defeatBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.defeatBanner.position.y - this.game.defeatBanner.launchY - 0.5F, 
                            this.game.defeatBanner.diameter, 
                            this.game.defeatBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                if (this.game.clearBanner.state == 1) {
                    // Only gameMode 2 with variant 1 shows the elapsed time over this button. The
                    // text is drawn from itemsSheet, so the batch switches around it.
                    if (Config.phase == 2 && Config.bonus == 1) {
                        this.painter.drawSprite(this.game.clearBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y, 
                            this.game.clearBanner.diameter, 
                            this.game.clearBanner.launchY, 
                            GameResources.smallTabTwo);
                        
                        this.painter.drawSprite(this.game.clearBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y - this.game.clearBanner.launchY - 0.5F, 
                            this.game.clearBanner.diameter, 
                            this.game.clearBanner.launchY, 
                            GameResources.retryButton);
                        
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.itemsSheet);
                        
                        // The time is shifted left by 0.2 per character, e.g. "12.345" has 6
                        // characters and moves 1.2 units. String.format uses the default locale,
                        // so the separator can be a comma, which leaves the length unchanged.
                        GameResources.scoreDigitsB.drawText(this.painter, 
                            String.format("%.3f", Float.valueOf(GameScreen.instance.elapsedTime)), 
                            this.game.clearBanner.position.x - String.format("%.3f", Float.valueOf(GameScreen.instance.elapsedTime)).length() * 0.2F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y - 0.05F, 
                            0.4F, 
                            0.5F);
                        
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.stapuSheet);
                        
                        if (Config.bestTimeImproved == 0) {
                            this.painter.drawSprite(this.game.clearBanner.position.x + 1.2F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y + 0.4F, 
                                2.5F, 
                                0.4F, 
                                GameResources.smallTab);
                        }
                    } else {
                        // levelMode 250 alone swaps upperButton for wideSlot.
                        if (this.game.level != 250) {
                            this.painter.drawSprite(this.game.clearBanner.position.x + 0.05F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y, 
                                this.game.clearBanner.diameter, 
                                this.game.clearBanner.launchY, 
                                GameResources.upperButton);
                        } else {
                            this.painter.drawSprite(this.game.clearBanner.position.x + 0.05F, 
                                this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y, 
                                this.game.clearBanner.diameter, 
                                this.game.clearBanner.launchY, 
                                GameResources.wideSlot);
                        }
                        
                        this.painter.drawSprite(this.game.clearBanner.position.x + 0.05F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.clearBanner.position.y - this.game.clearBanner.launchY - 0.5F, 
                            this.game.clearBanner.diameter, 
                            this.game.clearBanner.launchY, 
                            GameResources.retryButton);
                    }
                }
                
                if (this.game.failBanner.state == 1) {
                    // gameMode 0 adds the centre badge from itemsSheet on top of the button drawn
                    // below.
                    if (Config.phase == 0) {
                        this.painter.drawSprite(4.0F, 13.0F, 0.1F, 0.1F, GameResources.smallIconOne);
                        
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.itemsSheet);
                        this.painter.drawSprite(4.0F, 6.5F, 2.5F, 2.4F, GameResources.largePanel);
                        this.painter.endBatch();
                        this.painter.beginBatch(GameResources.stapuSheet);
                    }
                    
                    if (Config.phase == 2 && Config.bonus == 1) {
                        this.painter.drawSprite(this.game.failBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.failBanner.position.y, 
                            this.game.failBanner.diameter, 
                            this.game.failBanner.launchY, 
                            GameResources.cornerButtonTwo);
                        
                        this.painter.drawSprite(this.game.failBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.failBanner.position.y - this.game.failBanner.launchY - 0.5F, 
                            this.game.failBanner.diameter, 
                            this.game.failBanner.launchY, 
                            GameResources.retryButton);
                    } else {
                        this.painter.drawSprite(this.game.failBanner.position.x + 0.03F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.failBanner.position.y, 
                            this.game.failBanner.diameter, 
                            this.game.failBanner.launchY - 0.15F, 
                            GameResources.upperButtonTwo);
                        
                        this.painter.drawSprite(this.game.failBanner.position.x + 0.03F, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.failBanner.position.y - this.game.failBanner.launchY - 0.5F, 
                            this.game.failBanner.diameter, 
                            this.game.failBanner.launchY - 0.15F, 
                            GameResources.retryButton);
                        
                        // The bounds keep levelStars indices between 3 and 247, e.g. levelMode 4
                        // reads index 3, so the array needs at least 248 entries. A stored -1 adds
                        // the banner pair below the centre button.
                        if (this.game.level > 3 && 
                            this.game.level < 249 && 
                            Config.highscores[this.game.level - 1] == -1) {
                            
                            this.painter.drawSprite(4.0F, 
                                4.0F - this.game.failBanner.launchY - 0.5F, 
                                this.game.failBanner.diameter, 
                                this.game.failBanner.launchY, 
                                GameResources.lowerBanner);
                            
                            this.painter.drawSprite(4.0F, 
                                4.0F - this.game.failBanner.launchY - 0.5F - this.game.failBanner.launchY - 0.5F, 
                                this.game.failBanner.diameter, 
                                this.game.failBanner.launchY, 
                                GameResources.retryButton);
                        }
                    }
                }
                
                if (this.game.timeoutBanner.state == 1) {
                    if (Config.sessionFlag == 1) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.lowerButtonTwo);
                    } else if (Config.sessionFlag == 2) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.lowerButtonOne);
                    } else if (Config.sessionFlag == 3) {
                        this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                            this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y, 
                            this.game.timeoutBanner.diameter, 
                            this.game.timeoutBanner.launchY, 
                            GameResources.cornerButtonThree);
                    }
                    
                    this.painter.drawSprite(this.game.timeoutBanner.position.x, 
                        this.camera.position.y - this.camera.viewHeight / 2.0F + this.game.timeoutBanner.position.y - this.game.timeoutBanner.launchY - 0.5F, 
                        this.game.timeoutBanner.diameter, 
                        this.game.timeoutBanner.launchY, 
                        GameResources.retryButton);
                }
                
                // && binds tighter than ||, so turnOwner 1 always passes and turnOwner 2 passes
                // only outside gameMode 1. The hint block at the top of the method uses the same
                // test.
                if (!this.game.paused && 
                    this.game.handPointer.active == 1 && 
                    this.game.handPointer.finished == 0 && 
                    (this.game.turnOwner == 1 || (this.game.turnOwner == 2 && Config.phase != 1)) && 
                    Config.vibrationEnabled) {
                    
                    if (this.game.handPointer.state == 0) {
                        this.painter.drawSprite(4.0F, 
                            this.game.handPointer.position.y + this.game.handPointer.height / 2.0F - 0.05F, 
                            10.0F, 
                            0.4F, 
                            GameResources.retryButton, 
                            0.3F);
                    }
                    
                    this.painter.drawSprite(this.game.handPointer.position.x + 0.9F, 
                        this.game.handPointer.position.y - 0.6F, 
                        1.0F, 
                        3.6F, 
                        45.0F, 
                        GameResources.restartButton, 
                        this.game.handPointer.alpha);
                    
                    this.painter.drawSprite(9.0F, 13.0F, 0.1F, 0.1F, GameResources.progressBar);
                }
                
                // Shown only with bannerStyle 0, roundState 0, canAim set and the last peg exactly
                // at (4.0, 3.0).
                if (Config.sessionFlag == 0 && 
                    this.game.roundState == 0 && 
                    this.game.canAim && 
                    this.game.balls.get(this.game.balls.size() - 1).position.x == 4.0F && 
                    this.game.balls.get(this.game.balls.size() - 1).position.y == 3.0F) {
                    
                    // Six colour buttons in two columns (x 6 and 7) and three rows (y 1.9, 2.9,
                    // 3.9), numbered row by row with alternating direction: 0 and 1 left to right
                    // on the lowest row, 2 and 3 right to left, 4 and 5 left to right.
                    this.painter.drawSprite(6.0F, 1.9F, 0.8F, 0.8F, GameResources.colorButtons[0]);
                    this.painter.drawSprite(7.0F, 1.9F, 0.8F, 0.8F, GameResources.colorButtons[1]);
                    this.painter.drawSprite(7.0F, 2.9F, 0.8F, 0.8F, GameResources.colorButtons[2]);
                    this.painter.drawSprite(6.0F, 2.9F, 0.8F, 0.8F, GameResources.colorButtons[3]);
                    this.painter.drawSprite(6.0F, 3.9F, 0.8F, 0.8F, GameResources.colorButtons[4]);
                    this.painter.drawSprite(7.0F, 3.9F, 0.8F, 0.8F, GameResources.colorButtons[5]);
                    
                    this.painter.drawSprite(6.5F, 0.9F, 2.6F, 0.65F, GameResources.playButton);
                }
                
                // Any non-zero visible counts here, not only 1. gauge.frame must be a valid
                // colorButtons index or the lookup throws ArrayIndexOutOfBoundsException.
                if (this.game.gauge.visible != 0) {
                    this.painter.drawSprite(this.game.gauge.position.x, 
                        this.game.gauge.position.y, 
                        this.game.gauge.width, 
                        this.game.gauge.height, 
                        GameResources.colorButtons[this.game.gauge.frame]);
                }
                
                // bonusFlag picks the upper panel. The sprite at y 2.0 below it is drawn in both
                // cases.
                if (this.game.paused) {
                    if (this.game.bonusFlag == 0) {
                        this.painter.drawSprite(4.0F, 5.0F, 6.5F, 1.87F, GameResources.mainPanel);
                    } else {
                        this.painter.drawSprite(4.0F, 5.0F, 6.5F, 1.87F, GameResources.bottomBanner);
                    }
                    
                    this.painter.drawSprite(4.0F, 2.0F, 6.5F, 1.87F, GameResources.retryButton);
                }
                
                // The helper ball is the last sprite on this path, drawn after the pause panel.
                if (this.game.tapPointer.state == 1) {
                    this.painter.drawSprite(this.game.tapPointer.position.x, 
                        this.game.tapPointer.position.y, 
                        this.game.tapPointer.width, 
                        this.game.tapPointer.height, 
                        GameResources.tallSprite);
                }
                
                this.painter.endBatch();
                this.gl.glDisable(3042);
            }
        }
    }
}
