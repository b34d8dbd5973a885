/*
 * Holds a list of text blocks, each with its words string.
 */
package cn.lansabex.tms_huozhu.model;

import java.util.List;

public class DiscernWordModel {

    public List<Block> words_block_list;

    public static class Block {
        public String words;
    }
}
