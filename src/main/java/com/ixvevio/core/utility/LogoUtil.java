/*
 * Turns an embedded Base64-encoded image into an Android Bitmap and offers it either as that
 * Bitmap or wrapped in a Drawable that paints it near the lower-right corner of whatever Canvas it
 * draws on. Both public entry points go through one decoding helper, which turns the text constant
 * into bytes and hands them to BitmapFactory. Nothing is cached, so each call yields a freshly
 * decoded bitmap. The Drawable decodes once, in its constructor, and keeps that bitmap and its
 * size for every later draw.
 */
package com.ixvevio.core.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public final class LogoUtil {
    /**
     * Base64 text of the image, split into fixed-length lines joined with explicit line breaks. It
     * is read only by getBitmapFromEncodedString, so changing the image means replacing this whole
     * string with another encoding that BitmapFactory can read.
     */
    private static final String POWERED_BY_IXVEVIO_LOGO = "iVBORw0KGgoAAAANSUhEUgAAAQAAAAAeCAYAAADD2cA5AAAAAXNSR0IArs4c6QAAAARnQU1BAACx\n" +
            "jwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAadEVYdFNvZnR3YXJlAFBhaW50Lk5FVCB2My41\n" +
            "LjEwMPRyoQAAEo1JREFUeF7tXAdYVMcWtiBIlSKdBREFBBFQEVSwiwrqs8dgr1GT2J4RW4wlGhuG\n" +
            "Ik06CyJrEBAbWBBRIyIBRdFoNJZniQ9CjD47nHf/NcO7bwV2V0k0sHzffHfvzJm5Z86d888pc2lE\n" +
            "RFsURSEDxRpomGugkeLFN8wXr3jviveONaAAAIUFpLAAG/AaUABAA375CitAYQUoAEABAAoLoAGv\n" +
            "AQUANOCXr7AAFBaAAgDqMQBUVFRsefnypV9+fn5U2p60nbKU7GPZ8eiDvgqAqP8AoQCAegoAUODA\n" +
            "0KD99n2cn1r1s68072FNrT3tybyXDbUewF1725BFHxuyrKprT6Cx6t++0qZ3h+fzfRfmSQOB+w/u\n" +
            "B57KOxWZlZ0Vk7o3VXjt+rXgDwk0rly9ErLnwJ54UaooMTklWWq5fuN6Ff9PnjzZeuDwgdgXL174\n" +
            "fUhzkoWXw9mHY/BuZKFVAEA9BQAsYEs3mxeqxpqk42hEjYyVSdPNgBrbNCc1D31q7KBGTZw0SLWb\n" +
            "HjW2VSWtbobUyESZdDsak1ILFTLvZl1x6dKlcMlFVFZeFvDxNJ9TGqZaTxq1aEL8om6i+QTWgywL\n" +
            "711p8BzXvm4/thDoPBo/Y8JJNt7jx4+/XbPx673WnWxvS/In7V5LoP2YjTPxk0knQN9jUM+L78rr\n" +
            "X9l/1oLZ2eDb2aPjT7I8VwEAdQAAd+7cCUpOTk7ctWtXgixC/7NpsHOHR23PwI4u8OR29fFOZDrK\n" +
            "liymdiCzyXZk+ZkTmc1oT4KZDtRqDvebq7OY5iimaTPBmUz6tuGsARsaM8XnMt8KwA6pY673e3WK\n" +
            "1NxQ/Zmju/M1aVZDXc39bOHZ7Y21m1aCF22B7iM899GjR99Wp/hNdJQqlPSUX0krw3yG5zP+3Af2\n" +
            "KGFj1xXPf8U4Th7O18B3y9aG5bI8708DgOjo6GRLS8u7rFhZWd1xdnb+acKECSeuXfuwTEVZBFUb\n" +
            "TUhIyHeNGjUiJSWlVzXRhYWF7ZKUh52d3c3hw4efqWt5QBlmLfy0oIWDATWxUyflHrrUpKcWNR9u\n" +
            "SErD9Ehtkik1+9iQlH2MSHWiKVfXkpqPMBLTqPTUFVsEarY61N27Zxl/R1+0YnEWU36BfatfIuIi\n" +
            "RbmncqPKH5b7v4sMS8tKAwqKCrafKTgjtfDN9G+2btgDK0AoEibh+Yu/WpLJ+AMQoL74UnHY24AS\n" +
            "HwAePnzoX10B4LzN2JKygqty6/atbbDaZJXjs2fPtqIP+rI+4MWxu9P11wBg8BufZ/Ba3di1AsDc\n" +
            "uXMPr1q1ah/MKlkZY3QbN25Mh1KgqKioPG/atGkFuzc2Ni69f182H0Xe574PelkAYM2aNXvZ/NXV\n" +
            "1Z8oKyu/YPcWFhb365JvBgDG/azIYKQVmUy3I6PZtiRY6kQmyzqQxTedyXStM5l93ZHM13cW15kv\n" +
            "cxbTmMywJ6vp3G9PqzcAoKNHp5+wuJrqNnt19drVd/L3A0IDd3fo7nhdRV/1hTTTnN+OXT8sevsu\n" +
            "yAs7Nto+mjL2e9wPHOVVyGiLLhS94b7II2MGANJ4Az8qBqrPoXBd+3e7tGPXjh3yPGf1hjV7mSWD\n" +
            "Z2matviPbed2t75av2qfJLhA5v3+4XnOoI3Rr3y+5vnOPxwZHyXij1Md395jBhdI8lYrAPTp0+c8\n" +
            "FqmGhsaTUaNG5Z05c2a7rJPjA0BhYWE4gimzZ3P+yR+gEBAQsJuN5e/vv3vgwIGFLi4uV4YNG5a/\n" +
            "f//+ONY2f/78Qz4+PqfCw8PFLx1l1qxZ2ajLzc2Nwv358+fDcI9SVlYWgDoAzPTp03Pc3d1LunXr\n" +
            "dmnq1KnHHzx4IG5DmTlz5jHQZ2RkxON5kyZNygWf1fWdNm1aDr8vaDZt2pQO+fTt2/c8eJZmAfAB\n" +
            "AC4DxvDy8voB/ThwfAX5pKSkJICnyZMn5/LljHmgfvfu3UJZ5M8AQLeHGal6GZLWJAvSmGFOusts\n" +
            "qMVX1qS31YEMA5zIeacX6fk5iOvQBhqXrQNo/N75pNXD6A0AgMIyAMCuLQsv1dF8sdK3aqeWpmCS\n" +
            "7QAMpmT6VoblaIfrgef0H+Z5jtHfufdaxm9bZAUASf6ghJNm/f/7q42HT+bPyuZclEoOVCskx7Jo\n" +
            "b3n/QenrNZuSnpIAcJCkgVvju2rpQf+QgN3SZDnl02nH5QKA69evB0NRDAwMfsVCbdy4caWTk9O1\n" +
            "wMDAFGnBHkkAwIPz8vIiGACsXLlyH+oGDRrElKBCR0fnd7Q3adKkAgqDdk9PzyLUOTg4/Ix7gBAb\n" +
            "Y8yYMadRt3DhwizUGRoaluG+oKBgu5aW1mPUCQSCX7S1tR/ht6mp6b+ZmcXasftyz6tEe1JS0g5Z\n" +
            "+gIMGQ/glf2uzQXgA8CBAwdijx49Gg2XCH09PDzEgSbMjZOx2GqKj4/fiTqA0x8yqWQAJW1RMwDQ\n" +
            "9jAhJW89Up1qRjq+tqS5pi2pb2pLOtEO5HNhMX12Yz1pRzmI67TWWJPa5+Y0I38FKQ82IFV3/TcA\n" +
            "wGf6uFNskdm7tb/x9eb1Gen70oWIOh89fjSalZyTOVGXr1wOqcly1Gul/xDjQJkxBvrJY/6y+f8V\n" +
            "AIDAYMnlktCayvmL58Myj2bGfhvin2pqK/g35qXUUvklgqXS3pNkO0x6ZC0GjxlSwOT85dcr94Ou\n" +
            "l3fvYtRxAEMLli48BJlDvnw9BOjhvYAOMubzzHcV+M+VKQaABRUZGSlyc3O7zEx5PT2936B4NU2S\n" +
            "DwBffvnl/nXr1u3hfN4bbMc7e/bsdux4THkQRMNY2IlRp6am9hQTZOY1TGYskjlz5hxlCsEp9AP0\n" +
            "wQ6PupEjR+bhvkuXLj/iHjss7uEvYTzUYedGHQMAExOTUtANHjy44NSpU5GwQkDn7e0tNpfwTNZ3\n" +
            "8+bNacXFxWFM6dHv1q1b27Zs2ZImjwXA5sysK1ghTI7t27f/GfW9evUqRh3mhPuOHWWL6qIPAwDB\n" +
            "8HZkscCJukcNo1UPwskxeRC1Te5NXudm04Sfl9HMf60hl9zR4jrr2F40JmceeYomkPlcRzIba/cG\n" +
            "AGA3wq4kbafht5u2M38wbvr4kyxOgPQUax896TWAv235KwAAAUZZ+QuJDP2OzY25Keh7+87toH8u\n" +
            "/yKrSx/XH6072t4W2Fn8YsbJpbaCwCXGcuvX7TLG0DbXFQdfXXp1uVIbP39qEBCKtGDBgkPY6bAo\n" +
            "a/Nd+QDAX/BQ5OXLlx/AJObNm3cYbVBGNqmcnJwoRp+VlSVGuebNmz9H3Q7uz9bW9hboAUaow47d\n" +
            "okUL8Q7PQITb8cWWhKqq6jNNTc3/oDDggivAB4AlS5Yc5Au0tr5wBfz8/FIxNnbqkpKSUPSVNwYA\n" +
            "c37cuHEn2RwwVkREhAhjbdiwQRw74eImL+DG6OrqPsQ9niHrQqyyAHqZUOtFLjSneA218e9OE88t\n" +
            "IbNEN5p5ay21PO5KNme8yOeKL2mG2ZFpaBeafHYpqc0yJ6WhnNXQ600LgIFLeEzELixMI2uTMizM\n" +
            "5gZqzxEXqA0YQIudHrsco+On72SdG5/uQwMAnIVgc0OAErzCdGfKKw9wMtpOPTtfxTgs7dp7cB/x\n" +
            "xlBT+VMAAKbn2LFjv2eK1qxZs5c9e/a8kJqaWqNPygcAmMwzZsw4hrqLFy+KlYYPADDRawIA1Hft\n" +
            "2lW8ww8dOvQszHX43qtXrxYH1VDHQIQFTZgSYzcHYPEL45lZADUBQE192XPhDt27d0982EJeAGAx\n" +
            "APRlbk///v3PMYsDgIU5sRhMy5Yty+WJNv/PArAlKw4A7Db2IMtNbjS1eAX53g2gTtnDySarP1c8\n" +
            "6dOb68l6Rx/6pGQVOYUPJKvVriT4jEsXVmMBSFNSloqDkkMZVq77ah9bkFjQPb16XWhoAKBnqf8b\n" +
            "U2ZkLOYunnd4c6BfmrQCywP93isAYMeFz898ZPjYCOTB7JW2GKqLAUj2gTJKugBIE/JdAPRZu3Zt\n" +
            "BjOxcYUpfvv27SCY4gigoY4pEOjZzmpkZFQGfxsLE0q3dOnSA0hP1mYBuLq6it2HmvrCXGc8g9fL\n" +
            "ly+HwKqQxwVAQBPxBsiSyRauD5MPM/vZcwCe0uTNb69KA7pzh3oG6pIql/ZTmWlC+usdyH33aNIO\n" +
            "tifNIFvS2NaOXDNG0Pj8xTQ653NSmW5MauNNqUk/bVLt2vINF0AeHhgtXChjG9NSLGYcFGpIAHDi\n" +
            "9IlIpvxDxw47K4/84Dq9dwDADgTTGUqBGIA8E5AFADAeFBcLHYrAdm5+EBA02GmZosP9KC19HYFu\n" +
            "167dTaYkwcHBVSYysgJsZ0U7P+XG3I+aLIDa+q5YsUIckHF0dLzGd2tgEckDAPy++I0zEmxOGP/E\n" +
            "iRORLBjIzfclgrHyyJ4BgOkgazKZxMUB5juT4AsnslznShYbXKhNcHdqFehKloFu1DbInZb9K4ja\n" +
            "buhGgoWOZDGXSxWOsyXTIdZ1AgDgmx3OQboM/jBTCpa+k2dufFpJF8BrtPcPbGwEIt92XPR7m4NA\n" +
            "ki5AxkFus/jjtOTytSvEbq8sBRkhLTPtx+8dAGJjY3cyP1cWxvk0R44ciWapOWYq1zQGdvQBAwYU\n" +
            "VZcGZH0WLVqUhfFwZXVRUVHJzJ+WjDjj4APMewTzYBEAaGABMF74aUBJvtDX19e3xr5oRzwAKUak\n" +
            "6BCpBx8TJ048UdMcMzMzY5k8GM+IgUDG1fXhgqxi359lCOSRf1UMoLMRKXXhDgANMqBm3i1JfaKA\n" +
            "mk80Ic3PLUl1JpcinCUgjTkWpDnVgtTHm5HSIM73H2BATbkjwuod9N4ZABB5/mzR50eYEiCAiHkw\n" +
            "81bNWOMpviOQx72pDQCQUeA/a1/mvri3TVfWBQAgKo80HXgysTErxUEnWd7jOr9v9rB5DPloqNhy\n" +
            "eK8xAFmYVtDIhu6yyAnBTEnXSJZ+jAYKxZ2KO9myI2f627cgjd6G1KyHDqn/w5hUhuiThg8HBCMN\n" +
            "SXWUEWmMNSNlb31SH2JMzbprk1ZvDjTaapC2vRH1Gdb/Pj/NhMMpWMiGbY3LaivYmZvpqbyUDHqN\n" +
            "mTJWHPXHgRR+G9JmCBJaOra5K620c7G7ibQbxpG0AO7dvxdobt/qjSwFUnnSeEY7DhIxGdYFAEjO\n" +
            "FSk8HKWuaY4ASE2z/+X6cT4gdsfrDUIBADKaT/IoyodKy9KaOMPwtjzeuHEjxLKHbYVxd0tqPYo7\n" +
            "+DPAksx97MlwZBsynWhHhmOtyehjazKdwP0e0YZajWtPhv0tqc0oRzLoLKBWHraViUmJKfzdecLM\n" +
            "ieIPZOQt+GAHh2PYl3UAlUmzp+TKewqQPXfhsn+KrUDmWoye/FFVOhHHX4ePG3GmukMz0viG2c3k\n" +
            "PWL8yDOgx+EnWd8Bjh2rG2uKP5JK+i6p6kQgUoA4KSjt+fx2AOLaTesy2LPtutjfRDs+xKqNnwEj\n" +
            "BhbJki5kY8h0DkBWASjo6s4KeFdZQsk8Rwy6LXBrU2HkYkEq5pqk52ZGKjZapOtuSs3tuUCfgw5p\n" +
            "d+WsAmst0u8qIBUzDTJ2aUWmnVtXdurr+rvkp7AAA0Sv8bVdbQWmeGDYtpTE5MQkHEapaS4YH2Y6\n" +
            "0oob/TelSxsX7UHhwSnsTEHh+cJw3FfnQmBsHKrBEdlNAZtlGhtpSsYrzivgcI+8LgS+jYgSxogD\n" +
            "zZLlWO6xaMwVil3dXJE6jEuK24lPrCX7wp2A7NnJwJpkihgL+K7p7L9kPwUA1GPLAoqBf/Dh9dHQ\n" +
            "m25eHr+6eUspHE2f4f3vJyQl7P47fgf/rqDZEPsrAKAeA0BlZeUWmMSpe9N2BkeHZoTEhmVsiwnN\n" +
            "CI4Jywhmv/+4og00oXHb9+ScOB6LQ18NUSEa2pwVAFBPAQDKX3iuKDJEuD0tJCE83S/UP31bQmi6\n" +
            "X2RA+rexQekBCcHpftGB6UFJr+uCErlruH+6f0RQeogwPH17YlRaeXm53OfZG5oC/d3nqwCAegwA\n" +
            "u/en7YxJjBUJ03eIopJjRHF7E0VRqXGiaO6/ZMXsE4qi9sSJYvYniKLS4kSxe7nrrlhRzK44UXxK\n" +
            "gki4K1F07ERO1VeZf/eFruC/+viUAgDqKQA8ffp066GTR+MPnjwkPFSQLTyYf1iYVZgtzCw8Isw8\n" +
            "ly3MKuZ+nzvKXY8JM4u4K1d38CzXln9EeCj/qPBg7iHhkVPH4mFJKJTnwwnu1vW7UABAPQWA58+f\n" +
            "by24WBjxfVFexOmL+RGnS/Ij8q6cjTjNlbyfCiLyrv8QkXetIOIMdz19lau7WhBx+hJHB9oL+RHf\n" +
            "F+ZFFJWci6jrBacY78MCEwUA1FMAePXqld+dB/e23Sm9u+3Or9y1/N62uw/vb7vDlbu/c+XRL1VX\n" +
            "cR3aOBrQlj4pF/e7++DeO/1TDYWyf1jKXt37+C9HAUgi+rc/vAAAAABJRU5ErkJggg==";

    /**
     * Returns a new LogoDrawable on each call, so every caller gets its own decoded bitmap rather
     * than a shared one.
     */
    public static Drawable getPoweredByIxveVioLogoDrawable() {
        return new LogoDrawable();
    }

    /**
     * Decodes the constant anew on each call; callers wanting one bitmap reused across many draws
     * should keep the result themselves, as LogoDrawable does.
     */
    public static Bitmap getPoweredByIxveVioLogo() {
        return getBitmapFromEncodedString(POWERED_BY_IXVEVIO_LOGO);
    }

    /**
     * Two-step decode: Base64 text to raw image bytes, then raw bytes to a Bitmap.
     */
    private static Bitmap getBitmapFromEncodedString(String encodedImage) {
        // Flag 0 is Base64.DEFAULT, the standard alphabet with padding.
        byte[] decodedByte = Base64.decode(encodedImage, 0);
        // The whole array is decoded from offset 0. BitmapFactory returns null when the bytes are
        // not an image format it can decode, so a bad constant surfaces here as a null Bitmap
        // rather than as an exception.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Drawable that ignores its own bounds and places the logo relative to the size of the Canvas
     * it is given, keeping a right and bottom margin of 10 pixels.
     */
    private final static class LogoDrawable extends Drawable {
        /**
         * Decoded once per instance and reused by every draw call.
         */
        private final Bitmap logo;
        /**
         * Cached from the bitmap so draw does not query the bitmap each frame.
         */
        private final int width;
        private final int height;

        /**
         * Decodes the logo eagerly, so any decoding cost is paid when the drawable is created
         * rather than on first draw. If decoding returned null, the getWidth call below would
         * throw a NullPointerException from this constructor.
         */
        LogoDrawable() {
            logo = LogoUtil.getPoweredByIxveVioLogo();
            width = logo.getWidth();
            height = logo.getHeight();
        }

        @Override
        public void draw(final Canvas canvas) {
            // The left and top coordinates subtract the bitmap size plus 10 from the canvas size.
            // For example, a 200 by 40 bitmap on a 1080 by 1920 canvas is drawn with its top-left
            // at (870, 1870), ending 10 pixels short of the right and bottom edges. On a canvas
            // narrower or shorter than the bitmap plus 10, the coordinate goes negative and the
            // canvas clips the part that falls off its edge. A null Paint draws the bitmap with
            // default settings.
            canvas.drawBitmap(logo, canvas.getWidth() - width - 10, canvas.getHeight() - height - 10, null);
        }

        /**
         * The body is empty, so alpha set here has no effect on what draw paints.
         */
        @Override
        public void setAlpha(final int alpha) {

        }

        /**
         * The body is empty, so the logo is always drawn without the given filter.
         */
        @Override
        public void setColorFilter(final ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT tells the framework this drawable may contain partly transparent pixels,
            // so content behind it still has to be drawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
