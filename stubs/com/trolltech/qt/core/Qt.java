// Stand-in for Qt Jambi 4 (not served here): only the members this project calls, written from its calls.
package com.trolltech.qt.core;

import com.trolltech.qt.QFlags;
import com.trolltech.qt.QtEnumerator;

public final class Qt {
    private Qt() {
    }

    public enum AlignmentFlag implements QtEnumerator {
        AlignLeft(1), AlignRight(2), AlignHCenter(4), AlignTop(32), AlignBottom(64), AlignVCenter(128), AlignCenter(132);
        private final int value;
        AlignmentFlag(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum AspectRatioMode implements QtEnumerator {
        IgnoreAspectRatio(0), KeepAspectRatio(1), KeepAspectRatioByExpanding(2);
        private final int value;
        AspectRatioMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ContextMenuPolicy implements QtEnumerator {
        NoContextMenu(0), DefaultContextMenu(1), ActionsContextMenu(2), CustomContextMenu(3);
        private final int value;
        ContextMenuPolicy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum CursorShape implements QtEnumerator {
        ArrowCursor(0), WaitCursor(3), PointingHandCursor(13);
        private final int value;
        CursorShape(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum DockWidgetArea implements QtEnumerator {
        LeftDockWidgetArea(1), RightDockWidgetArea(2), TopDockWidgetArea(4), BottomDockWidgetArea(8);
        private final int value;
        DockWidgetArea(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum DropAction implements QtEnumerator {
        CopyAction(1), MoveAction(2);
        private final int value;
        DropAction(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum FocusPolicy implements QtEnumerator {
        NoFocus(0), ClickFocus(2), StrongFocus(11);
        private final int value;
        FocusPolicy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ItemFlag implements QtEnumerator {
        ItemIsSelectable(1), ItemIsEditable(2), ItemIsDragEnabled(4), ItemIsDropEnabled(8), ItemIsEnabled(32);
        private final int value;
        ItemFlag(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum Key implements QtEnumerator {
        Key_Escape(0x1000000), Key_Return(0x1000004), Key_Enter(0x1000005), Key_Delete(0x1000007), Key_Left(0x1000012), Key_Up(0x1000013), Key_Right(0x1000014), Key_Down(0x1000015);
        private final int value;
        Key(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum MaskMode implements QtEnumerator {
        MaskInColor(0), MaskOutColor(1);
        private final int value;
        MaskMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum MouseButton implements QtEnumerator {
        NoButton(0), LeftButton(1), RightButton(2);
        private final int value;
        MouseButton(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum Orientation implements QtEnumerator {
        Horizontal(1), Vertical(2);
        private final int value;
        Orientation(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum ScrollBarPolicy implements QtEnumerator {
        ScrollBarAsNeeded(0), ScrollBarAlwaysOff(1), ScrollBarAlwaysOn(2);
        private final int value;
        ScrollBarPolicy(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum TextInteractionFlag implements QtEnumerator {
        NoTextInteraction(0), TextSelectableByMouse(1), LinksAccessibleByMouse(4);
        private final int value;
        TextInteractionFlag(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum TransformationMode implements QtEnumerator {
        FastTransformation(0), SmoothTransformation(1);
        private final int value;
        TransformationMode(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum WidgetAttribute implements QtEnumerator {
        WA_MacBrushedMetal(46), WA_DeleteOnClose(55);
        private final int value;
        WidgetAttribute(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum WindowModality implements QtEnumerator {
        NonModal(0), WindowModal(1), ApplicationModal(2);
        private final int value;
        WindowModality(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public enum WindowType implements QtEnumerator {
        Widget(0), Window(1), Dialog(3), SubWindow(18);
        private final int value;
        WindowType(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    public static final class Alignment extends QFlags<AlignmentFlag> {
        public Alignment(AlignmentFlag... flags) {
            super(flags);
        }
        public Alignment(int value) {
            super(value);
        }
    }

    public static final class ItemFlags extends QFlags<ItemFlag> {
        public ItemFlags(ItemFlag... flags) {
            super(flags);
        }
        public ItemFlags(int value) {
            super(value);
        }
    }

    public static final class WindowFlags extends QFlags<WindowType> {
        public WindowFlags(WindowType... flags) {
            super(flags);
        }
        public WindowFlags(int value) {
            super(value);
        }
    }

    public static final class ItemDataRole {
        public static final int DisplayRole = 0, DecorationRole = 1, EditRole = 2, ToolTipRole = 3, SizeHintRole = 13, UserRole = 32;
    }
}
