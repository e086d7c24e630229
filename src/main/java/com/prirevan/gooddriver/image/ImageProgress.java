/*
 * Tracks the amount completed toward a known total for one image request and reports it as a whole
 * percentage.
 */
package com.prirevan.gooddriver.image;

/**
 * 图片进度类
 */
public final class ImageProgress {
    private ImageParams params;

    private final long total;

    private long completed;

    /**
     * 使用指定的{@param params}和{@param total}初始化{@link ImageProgress}类的新实例
     *
     * @param params ImageParams类
     * @param total  总进度
     */
    public ImageProgress(ImageParams params, int total) {
        this.completed = 0;
        if (params == null)
            throw new NullPointerException("imageParams is null");
        this.params = params;
        this.total = total;
    }

    /**
     * 获取进度百分数
     *
     * @return 百分比(总进度未知时为-1)
     */
    public int getPercent() {
        // Integer division truncates, so 37 of 200 gives 18; a total of zero or less reports -1,
        // meaning unknown.
        return total <= 0 ? -1 : (int) (completed * 100 / total);
    }

    void addProgress(int delta) {
        completed += delta;
    }
}
