// Stand-in for the game's NativeImage: a PNG read with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private BufferedImage image;

    private class_1011(BufferedImage image) { this.image = image; }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Not an image");
        return new class_1011(image);
    }

    /**
     * This throws NullPointerException after close(), unlike the game's image, which keeps its
     * size.
     */
    public int method_4307() { return image.getWidth(); }

    public int method_4323() { return image.getHeight(); }

    @Override public void close() { image = null; }
}
