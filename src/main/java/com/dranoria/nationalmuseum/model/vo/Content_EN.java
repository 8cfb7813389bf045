package com.dranoria.nationalmuseum.model.vo;

/**
 * A content row read from the English columns; it holds the same fields as Content_IN.
 */
public class Content_EN extends Content_IN {
}
