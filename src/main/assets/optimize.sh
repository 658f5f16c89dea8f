#!/system/bin/sh
# Deep accelerate: tunes the kernel's memory and network settings. Run as root by ShellCmds.optimize;
# every file it writes is one of ShellCmds.OP_FILES, whose values are backed up first.
echo "1536,2048,4096,10240,12288,15360" > /sys/module/lowmemorykiller/parameters/minfree
echo 0 > /proc/sys/net/ipv4/tcp_timestamps
echo 1 > /proc/sys/net/ipv4/tcp_tw_reuse
echo 1 > /proc/sys/net/ipv4/tcp_sack
echo 1 > /proc/sys/net/ipv4/tcp_tw_recycle
echo 1 > /proc/sys/net/ipv4/tcp_window_scaling
echo 5 > /proc/sys/net/ipv4/tcp_keepalive_probes
echo 30 > /proc/sys/net/ipv4/tcp_keepalive_intvl
echo 30 > /proc/sys/net/ipv4/tcp_fin_timeout
echo 1048576 > /proc/sys/net/core/wmem_max
echo 1048576 > /proc/sys/net/core/rmem_max
echo 262144 > /proc/sys/net/core/rmem_default
echo 262144 > /proc/sys/net/core/wmem_default
echo "6144 87380 1048576" > /proc/sys/net/ipv4/tcp_wmem
echo "6144 87380 1048576" > /proc/sys/net/ipv4/tcp_rmem
echo 4096 > /proc/sys/vm/min_free_kbytes
echo 0 > /proc/sys/vm/oom_kill_allocating_task
echo 0 > /proc/sys/vm/panic_on_oom
echo 0 > /proc/sys/vm/laptop_mode
echo 30 > /proc/sys/vm/swappiness
echo 50 > /proc/sys/vm/vfs_cache_pressure
echo 90 > /proc/sys/vm/dirty_ratio
echo 70 > /proc/sys/vm/dirty_background_ratio
echo 0 > /proc/sys/vm/page-cluster
echo 2048 > /proc/sys/kernel/msgmni
echo 64000 > /proc/sys/kernel/msgmax
echo 10 > /proc/sys/fs/lease-break-time
echo "500 512000 64 2048" > /proc/sys/kernel/sem
echo 500 > /proc/sys/vm/dirty_expire_centisecs
echo 1000 > /proc/sys/vm/dirty_writeback_centisecs
echo 1024 > /sys/devices/virtual/bdi/179:0/read_ahead_kb
