/*
 * Server reply to the board request; the field names match the reply's JSON keys for Gson.
 * has_board says whether a notice exists, and board_data holds its type, title, content and link.
 */
package com.belvitec.innotechgamesdk.model;

public class BoardModel {
    private boolean has_board;
    private BoardData board_data;

    public boolean isHas_board() {
        return has_board;
    }

    public BoardData getBoard_data() {
        return board_data;
    }

    /**
     * board_type chooses which dialog shows the notice.
     */
    public static class BoardData {
        private int board_type;
        private String title;
        private String content;
        private String url;

        public int getBoard_type() {
            return board_type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
