package cn.soltatia.editspinner.lteditspinner;

public final class R {
	public static final class drawable {
		public static final int edit_bg = 2131230905;
		public static final int ltes_down = 2131230978;
		public static final int ltes_fangxing_bg = 2131230979;
	}

	public static final class id {
		public static final int ltes_editText = 2131296692;
		public static final int ltes_imagebutton_open_spinner = 2131296693;
		public static final int ltes_layout_root = 2131296694;
		public static final int ltes_list = 2131296695;
		public static final int ltes_textview_name = 2131296696;
	}

	public static final class layout {
		public static final int ltes_layout_lt_edit_spinner = 2131427534;
		public static final int ltes_layout_spinner_list = 2131427535;
		public static final int ltes_layout_spinner_list_item = 2131427536;
	}

	public static final class string {
		public static final int app_name = 2131689513;
	}

}
