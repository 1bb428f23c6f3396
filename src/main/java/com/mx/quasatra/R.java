package com.mx.quasatra;

public final class R {
    private R() {}

    public static final class animator {
        public static final int mx_fragment_in = 2130837538;
        public static final int mx_fragment_out = 2130837539;

        private animator() {}
    }

    public static final class color {
        public static final int mx_picker_color_background = 2131034903;
        public static final int mx_picker_color_important = 2131034904;
        public static final int mx_picker_color_item_background = 2131034905;
        public static final int mx_picker_color_select = 2131034906;

        private color() {}
    }

    public static final class dimen {
        public static final int mx_img_picker_text_size_normal = 2131100821;
        public static final int mx_img_picker_text_size_small = 2131100822;
        public static final int mx_img_picker_text_size_small_most = 2131100823;
        public static final int mx_picker_bar_height = 2131100824;

        private dimen() {}
    }

    public static final class drawable {
        public static final int mx_bg_picker_check_button = 2131165580;
        public static final int mx_bg_picker_folder_select = 2131165581;
        public static final int mx_bg_picker_grid_bottom_info = 2131165582;
        public static final int mx_icon_picker_camera = 2131165583;
        public static final int mx_icon_picker_checked_text = 2131165584;
        public static final int mx_icon_picker_image_place_holder = 2131165585;
        public static final int mx_icon_picker_more = 2131165586;
        public static final int mx_icon_picker_play = 2131165587;
        public static final int mx_icon_picker_return = 2131165588;
        public static final int mx_icon_picker_select = 2131165589;
        public static final int mx_icon_picker_video = 2131165590;
        public static final int mx_picker_radio_select = 2131165591;
        public static final int mx_picker_radio_unselect = 2131165592;

        private drawable() {}
    }

    public static final class id {
        public static final int bottomLay = 2131230864;
        public static final int emptyTxv = 2131231194;
        public static final int folderMoreImg = 2131231253;
        public static final int folderMoreLay = 2131231254;
        public static final int folderNameTxv = 2131231255;
        public static final int folderRecycleView = 2131231256;
        public static final int img = 2131231312;
        public static final int imgSizeTxv = 2131231313;
        public static final int indexLay = 2131231337;
        public static final int indexTxv = 2131231338;
        public static final int originalTxv = 2131231687;
        public static final int photoView = 2131231703;
        public static final int playBtn = 2131231712;
        public static final int previewBtn = 2131231728;
        public static final int recycleView = 2131231752;
        public static final int returnBtn = 2131231763;
        public static final int rootLay = 2131231801;
        public static final int selectBG = 2131231877;
        public static final int selectBtn = 2131231878;
        public static final int selectImg = 2131231879;
        public static final int selectLay = 2131231880;
        public static final int selectTag = 2131231881;
        public static final int titleTxv = 2131231986;
        public static final int videoLengthTxv = 2131232382;
        public static final int videoTag = 2131232383;
        public static final int willResizeImg = 2131232455;
        public static final int willResizeLay = 2131232456;

        private id() {}
    }

    public static final class layout {
        public static final int mx_picker_activity_img_picker = 2131427722;
        public static final int mx_picker_activity_img_show = 2131427723;
        public static final int mx_picker_adapt_folder_item = 2131427724;
        public static final int mx_picker_adapt_img_camera = 2131427725;
        public static final int mx_picker_adapt_img_item = 2131427726;
        public static final int mx_picker_adapt_img_scan_item = 2131427727;
        public static final int mx_picker_adapt_img_scan_video_item = 2131427728;
        public static final int mx_picker_adapt_img_show_item = 2131427729;
        public static final int mx_picker_fragment_picker = 2131427730;
        public static final int mx_picker_fragment_picker_full = 2131427731;

        private layout() {}
    }

    public static final class string {
        public static final int mx_picker_string_all = 2131820761;
        public static final int mx_picker_string_empty = 2131820762;
        public static final int mx_picker_string_image_limit_tip = 2131820763;
        public static final int mx_picker_string_need_permission_storage = 2131820764;
        public static final int mx_picker_string_need_permission_storage_camera = 2131820765;
        public static final int mx_picker_string_not_compress = 2131820766;
        public static final int mx_picker_string_open_failed = 2131820767;
        public static final int mx_picker_string_preview = 2131820768;
        public static final int mx_picker_string_select = 2131820769;
        public static final int mx_picker_string_show_list = 2131820770;
        public static final int mx_picker_string_take_pic = 2131820771;
        public static final int mx_picker_string_take_video = 2131820772;
        public static final int mx_picker_string_video_limit_length_tip = 2131820773;
        public static final int mx_picker_string_video_limit_tip = 2131820774;

        private string() {}
    }

    public static final class xml {
        public static final int mx_image_picker_file_paths = 2132017158;

        private xml() {}
    }
}
