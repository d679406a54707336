package pribetra.nvms.baseuikit;

/**
 * Base activity of the tablet screens: the same as PribetraBaseActivity.
 */
public class PadPribetraBaseActivity extends PribetraBaseActivity
{
}
