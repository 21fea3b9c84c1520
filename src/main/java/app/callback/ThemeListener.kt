/*
 * Lets a page react to theme changes and load the current theme.
 */
package app.callback

interface ThemeListener {

    //当前的主题发生改变了
    fun notifyByThemeChanged()

    //页面需要加载当前的主题
    fun loadingCurrentTheme()
}
