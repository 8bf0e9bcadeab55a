/*
 * Cuts a texture into 96 equal glyph regions and draws a string as a row of sprites, one per
 * character.
 */
package com.game.engine.framework.graphics;

// Glyphs for ASCII 32..127, row-major on the texture.
public class Font {
	private final TextureRegion[] glyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		// Glyph i sits at column i % glyphsPerRow and row i / glyphsPerRow: with 16 per row and
		// 8-pixel glyphs, '1' (index 17) starts 8 pixels right and one glyph height down.
		for (int i = 0; i < glyphs.length; i++)
			glyphs[i] = new TextureRegion(texture, offsetX + i % glyphsPerRow * glyphWidth,
					offsetY + i / glyphsPerRow * glyphHeight, glyphWidth, glyphHeight);
	}

	// (x, y) is the centre of the first glyph; inside an open batch on the font's texture
	public void drawText(SpriteBatch batch, String text, float x, float y, float glyphWidth, float glyphHeight) {
		for (int i = 0; i < text.length(); i++) {
			int glyphIndex = text.charAt(i) - 32;
			// Characters outside the table are skipped without moving x, so they take no space.
			if (glyphIndex < 0 || glyphIndex >= glyphs.length) continue;
			batch.drawSprite(x, y, glyphWidth, glyphHeight, glyphs[glyphIndex]);
			// Each glyph is placed one glyphWidth further right, whatever width its texture region
			// has.
			x += glyphWidth;
		}
	}
}
