/*
 * Constants only: a four-entry int array and four int constants 0 through 3, each matching one
 * position in that array.
 */
package c.a.a;

public final class a_2 {

    public static final int[] CircleImageView = {0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083};

    public static final int CircleImageView_civ_border_color = 0x00000000;

    public static final int CircleImageView_civ_border_overlay = 0x00000001;

    public static final int CircleImageView_civ_border_width = 0x00000002;

    public static final int CircleImageView_civ_circle_background_color = 0x00000003;

}
