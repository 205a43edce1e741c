// Stand-in for the tracker library, which no registry serves: the context a page's bury points
// are reported in. The app only creates and holds it.
package osp.leobert.android.tracker;

public class BuryPointContextWrapper {
}
