package com.nhaarman.listviewanimations.slh;

public final class R
{

    public static final class attr
    {

        public static final int hasStickyHeaders = 0x7f0400b1;
        public static final int isDrawingListUnderStickyHeader = 0x7f0400c4;

        public attr()
        {
        }
    }

    public static final class styleable
    {

        public static final int StickyListHeadersListView[] = {
            0x101007f, 0x10100d5, 0x10100d6, 0x10100d7, 0x10100d8, 0x10100d9, 0x10100de, 0x10100e0, 0x10100eb, 0x10100fb, 
            0x10100fc, 0x10100fd, 0x10100fe, 0x1010100, 0x1010101, 0x1010129, 0x101012a, 0x101012b, 0x1010226, 0x10102c1, 
            0x1010335, 0x10103a5, 0x7f0400b1, 0x7f0400c4, 0x7f04015b
        };
        public static final int StickyListHeadersListView_android_cacheColorHint = 14;
        public static final int StickyListHeadersListView_android_choiceMode = 17;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 15;
        public static final int StickyListHeadersListView_android_dividerHeight = 16;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 19;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 12;
        public static final int StickyListHeadersListView_android_stackFromBottom = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 13;
        public static final int StickyListHeadersListView_hasStickyHeaders = 22;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 23;
        public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 24;

        public styleable()
        {
        }
    }


    public R()
    {
    }
}
