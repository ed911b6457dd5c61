// Stand-in for the camera sensor behind the device library: the pictures the simulated cameras
// send, JPEG images drawn with java.awt that show the camera's name, channel and time (and the last
// PTZ command and the talk audio received), and the sound (a tone, 16-bit PCM at 8 kHz).
package stubs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.imageio.ImageIO;

class SimFrames {
    static {
        // encode in memory: a file cache is closed under the encoder when the player interrupts
        // the thread that asks for a frame
        ImageIO.setUseCache(false);
    }

    /** Main stream (1, as the app's CanvasChnInfo names it) 640x360, sub stream (0) 320x180. */
    static int width(int streamType) {
        return streamType == 1 ? 640 : 320;
    }

    static int height(int streamType) {
        return width(streamType) * 9 / 16;
    }

    static byte[] draw(SimCameras.Camera cam, int channel, int streamType, boolean playback, long time, String ptz, long talk) {
        int w = width(streamType), h = height(streamType);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((cam.uid.hashCode() % 360 + channel * 40) / 360f, 0.5f, 0.4f));
        g.fillRect(0, 0, w, h);
        // a bar that moves with the time, so that frames differ
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect((int) (time / 100 % w), h - h / 8, w / 16, h / 16);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h / 12));
        int line = h / 10;
        g.drawString(cam.name + "  CH" + (channel + 1) + (playback ? "  PLAYBACK" : "  LIVE"), line / 2, line);
        g.drawString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)), line / 2, 2 * line);
        if (!ptz.isEmpty()) {
            g.drawString("PTZ " + ptz, line / 2, 3 * line);
        }
        if (talk > 0) {
            // centred, so that the phone's portrait view (which crops the sides) shows it whole
            String text = "TALK " + talk + " bytes";
            g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, 4 * line);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Writes the channel's picture now (main stream) to folder/<channel>.jpg; null if it fails. */
    static String writePreview(SimCameras.Camera cam, int channel, String folder) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, channel + ".jpg");
        // Written aside and renamed over it, as several screens may ask for the same picture at
        // once and one may be reading it meanwhile.
        File part = new File(dir, channel + ".jpg." + Thread.currentThread().getId());
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(draw(cam, channel, 1, false, System.currentTimeMillis(), "", 0));
        } catch (IOException e) {
            return null;
        }
        return part.renameTo(file) ? file.getAbsolutePath() : null;
    }

    /** ms of a 440 Hz tone. */
    static byte[] tone(int ms) {
        byte[] pcm = new byte[8 * ms * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (3000 * Math.sin(2 * Math.PI * 440 * i / 8000));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }
}
